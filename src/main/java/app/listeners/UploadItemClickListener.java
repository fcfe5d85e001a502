/*
 * Handles a click on an upload item by recording it as the adapter's selection and reporting the
 * position and item to the listener.
 */
package app.listeners;

import android.view.View;

import com.dalrivio.deluxe.multitrack.adapter.UploadAdapter;
import com.dalrivio.deluxe.multitrack.model.ISortApi;

public final class UploadItemClickListener implements View.OnClickListener {
    public final UploadAdapter adapter;
    public final int position;
    public final ISortApi item;

    public UploadItemClickListener(UploadAdapter adapter, int position, ISortApi item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.mOnItemClickListener != null) {
            // Only a newly selected position updates lastCheck and notifies the listener.
            // Re-clicking the same item reports nothing.
            if (adapter.lastCheck != position) {
                adapter.lastCheck = position;
                adapter.mOnItemClickListener.onItemClick(position, item);
            }
        }

        // The list is redrawn on every click, even when nothing changed or no listener is set.
        adapter.notifyDataSetChanged();
    }
}

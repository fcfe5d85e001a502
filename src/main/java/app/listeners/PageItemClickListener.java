/*
 * Reports a click on a page item to the adapter's item listener, passing the bound position and
 * the adapter's current scene. If no listener is set, the click is ignored.
 */
package app.listeners;

import android.view.View;

import com.dalrivio.deluxe.multitrack.adapter.PageAdapter;

public final class PageItemClickListener implements View.OnClickListener {
    public final PageAdapter adapter;
    public final int position;

    public PageItemClickListener(PageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.mOnItemClickListener != null) {
            adapter.mOnItemClickListener.onItemClick(position, adapter.getCurrentScene());
        }
    }
}

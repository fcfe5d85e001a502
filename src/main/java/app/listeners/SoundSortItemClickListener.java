/*
 * Selects a sound category: it records the clicked position as lastCheck, tells the item listener
 * with a null item, and redraws the list.
 */
package app.listeners;

import android.view.View;

import com.dalrivio.deluxe.multitrack.adapter.SoundSortAdapter;

public final class SoundSortItemClickListener implements View.OnClickListener {
    public final SoundSortAdapter adapter;
    public final int position;

    public SoundSortItemClickListener(SoundSortAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // Re-clicking the selected position does nothing. While no listener is set, the selection
        // also stays unchanged.
        if (position != adapter.lastCheck) {
            if (adapter.mOnItemClickListener != null) {
                adapter.lastCheck = position;
                adapter.mOnItemClickListener.onItemClick(position, null);
                adapter.notifyDataSetChanged();
            }
        }
    }
}

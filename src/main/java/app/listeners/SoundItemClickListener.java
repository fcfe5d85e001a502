/*
 * Reports a click on a sound item to the adapter's item listener with the bound position and the
 * item at that position. If no listener is set, nothing happens.
 */
package app.listeners;

import android.view.View;

import com.dalrivio.deluxe.multitrack.adapter.SoundAdapter;

public final class SoundItemClickListener implements View.OnClickListener {
    public final SoundAdapter adapter;
    public final int position;

    public SoundItemClickListener(SoundAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.mOnItemClickListener != null) {
            adapter.mOnItemClickListener.onItemClick(position, adapter.getItem(position));
        }
    }
}

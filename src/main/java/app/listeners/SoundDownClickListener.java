/*
 * Calls the sound adapter's startDown for the bound position when the view is clicked. The
 * position is fixed when the listener is created, not read at click time.
 */
package app.listeners;

import android.view.View;

import com.dalrivio.deluxe.multitrack.adapter.SoundAdapter;

public final class SoundDownClickListener implements View.OnClickListener {
    public final SoundAdapter adapter;
    public final int position;

    public SoundDownClickListener(SoundAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        adapter.startDown(position);
    }
}

/*
 * Click handler that asks the local music fragment passed to its constructor to show its scan type
 * choice; the clicked view itself is ignored.
 */
package editor.listeners;

import android.view.View;

import com.dalrivio.deluxe.multitrack.fragment.LocalMusicFragment;

public final class LocalMusicScanTypeClickListener
        implements View.OnClickListener {

    public final LocalMusicFragment fragment;

    public LocalMusicScanTypeClickListener(LocalMusicFragment localMusicFragment) {
        this.fragment = localMusicFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.showScanType();
    }
}

/*
 * Scroll callback that moves playback and the collage fragment together. Each progress value first
 * seeks the fragment's mEditorHandler when one is set, and is then passed to onScrollProgress with
 * true, even with no handler.
 */
package app.ui.listeners2;

import com.dalrivio.publik.IPlayer;
import com.dalrivio.publik.fragment.CollageBaseFragment;
import com.dalrivio.publik.utils.ScrollHandler;

public final class CollageScrollListener implements ScrollHandler.ICallBack {
    public final CollageBaseFragment fragment;

    public CollageScrollListener(CollageBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onProgress(int progress) {
        CollageBaseFragment fragmentA = fragment;
        IPlayer mEditorHandlerA = fragmentA.mEditorHandler;
        if (mEditorHandlerA != null) {
            mEditorHandlerA.seekTo(progress);
        }
        fragmentA.onScrollProgress(progress, true);
    }
}

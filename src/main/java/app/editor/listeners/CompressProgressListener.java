package app.editor.listeners;

import com.melrilix.videoeditor.main.ui.fragment.SaveVideoProgressFragment;

/**
 * Holds the compress run whose progress page it listens to; the page declares no callbacks.
 */
public final class CompressProgressListener implements SaveVideoProgressFragment.SaveProgressListener {
    /**
     * Kept so the compress run stays reachable from the progress page's listener.
     */
    public final CompressCallback callback;

    public CompressProgressListener(CompressCallback callback) {
        this.callback = callback;
    }
}

package app.ui.listeners2;

import com.dalrivio.publik.fragment.BackgroundNewFragment;

/**
 * Posted work that turns the fragment's ratio group back on.
 */
public final class BackgroundRatioEnableRunnable implements Runnable {
    public final BackgroundNewFragment fragment;

    public BackgroundRatioEnableRunnable(BackgroundNewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.mRgRatio.setEnabled(true);
    }
}

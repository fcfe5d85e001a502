package app.ui.listeners2;

import com.dalrivio.publik.fragment.BackgroundNewFragment;
import com.dalrivio.publik.fragment.BackgroundNewFragment$2;

/**
 * Posted work that turns the ratio group back on once the anonymous class's outer fragment is
 * ready.
 */
public final class BackgroundRatioEnableRunnable implements Runnable {
    public final BackgroundNewFragment$2 fragment;

    public BackgroundRatioEnableRunnable(BackgroundNewFragment$2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        BackgroundNewFragment$2 fragmentA = fragment;
        BackgroundNewFragment outerA = fragmentA.this$0;
        outerA.mRgRatio.setEnabled(true);
    }
}

/*
 * Runnable that sets enableRVScroll to true on the EffectsFragment held in the this$0 field of the
 * EffectsFragment$8 it was built with. The field is read when run executes.
 */
package app.ui.listeners2;

import com.dalrivio.publik.fragment.EffectsFragment;
import com.dalrivio.publik.fragment.EffectsFragment$8;

public final class EffectsScrollEnableRunnable implements Runnable {
    public final EffectsFragment$8 fragment;

    public EffectsScrollEnableRunnable(EffectsFragment$8 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        EffectsFragment$8 fragmentA = fragment;
        EffectsFragment outerA = fragmentA.this$0;
        outerA.enableRVScroll = true;
    }
}

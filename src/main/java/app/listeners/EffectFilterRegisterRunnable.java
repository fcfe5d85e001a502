package app.listeners;

import com.dalrivio.deluxe.multitrack.adapter.EffectsDataAdapter$1;
import com.dalrivio.deluxe.multitrack.model.EffectFilterInfo;

/**
 * Registers a filter, using the position taken from the owner when the task runs.
 */
public final class EffectFilterRegisterRunnable implements Runnable {
    public final EffectsDataAdapter$1 owner;
    public final EffectFilterInfo filterInfo;
    public final String path;

    public EffectFilterRegisterRunnable(EffectsDataAdapter$1 owner, EffectFilterInfo filterInfo, String path) {
        this.owner = owner;
        this.filterInfo = filterInfo;
        this.path = path;
    }

    @Override
    public final void run() {
        // Passes false as the last argument, unlike the freeze download path, which passes true.
        owner.this$0.registerFilter(filterInfo, owner.position, path, false);
    }
}

package app.listeners;

import com.dalrivio.deluxe.multitrack.adapter.FreezeAdapter$1;
import com.dalrivio.deluxe.multitrack.model.EffectFilterInfo;

/**
 * Registers a freeze filter at the position the owner holds when the task runs.
 */
public final class FreezeFilterRegisterRunnable implements Runnable {
    public final FreezeAdapter$1 owner;
    public final EffectFilterInfo filterInfo;
    public final String path;

    public FreezeFilterRegisterRunnable(FreezeAdapter$1 owner, EffectFilterInfo filterInfo, String path) {
        this.owner = owner;
        this.filterInfo = filterInfo;
        this.path = path;
    }

    @Override
    public final void run() {
        // False here, whereas the download path passes true.
        owner.this$0.registerFilter(filterInfo, owner.position, path, false);
    }
}

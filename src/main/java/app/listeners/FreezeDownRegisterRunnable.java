package app.listeners;

import com.dalrivio.deluxe.multitrack.adapter.FreezeAdapter$2;
import com.dalrivio.deluxe.multitrack.model.EffectFilterInfo;

/**
 * Registers a downloaded filter at a fixed position.
 */
public final class FreezeDownRegisterRunnable implements Runnable {
    public final FreezeAdapter$2 owner;
    public final EffectFilterInfo filterInfo;
    public final int position;
    public final String path;

    public FreezeDownRegisterRunnable(FreezeAdapter$2 owner, EffectFilterInfo filterInfo, int position, String path) {
        this.owner = owner;
        this.filterInfo = filterInfo;
        this.position = position;
        this.path = path;
    }

    @Override
    public final void run() {
        // Passes true as the last argument, unlike the non-download registration path.
        owner.this$0.registerFilter(filterInfo, position, path, true);
    }
}

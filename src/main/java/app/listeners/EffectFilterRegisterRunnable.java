/*
 * Carries an effect filter, its list position and a thumbnail path into the adapter's
 * registerFilter, with false as the last flag. EffectThumbCallback posts it to the adapter's
 * handler once the thumbnail path is known.
 */
package app.listeners;

import com.dalrivio.deluxe.multitrack.adapter.EffectsDataAdapter;
import com.dalrivio.deluxe.multitrack.model.EffectFilterInfo;

/**
 * Registers a filter for the item at the clicked position.
 */
public final class EffectFilterRegisterRunnable implements Runnable {
    public final EffectsDataAdapter adapter;
    public final int position;
    public final EffectFilterInfo filterInfo;
    public final String path;

    public EffectFilterRegisterRunnable(EffectsDataAdapter adapter, int position, EffectFilterInfo filterInfo, String path) {
        this.adapter = adapter;
        this.position = position;
        this.filterInfo = filterInfo;
        this.path = path;
    }

    @Override
    public final void run() {
        adapter.registerFilter(filterInfo, position, path, false);
    }
}

/*
 * Calls the freeze adapter's registerFilter with the path once run, passing false as the last
 * flag, unlike FreezeDownRegisterRunnable. FreezeEffectThumbCallback posts it onto the adapter's
 * handler.
 */
package app.listeners;

import com.dalrivio.deluxe.multitrack.adapter.FreezeAdapter;
import com.dalrivio.deluxe.multitrack.model.EffectFilterInfo;

/**
 * Registers a freeze filter for the item at the clicked position.
 */
public final class FreezeFilterRegisterRunnable implements Runnable {
    public final FreezeAdapter adapter;
    public final int position;
    public final EffectFilterInfo filterInfo;
    public final String path;

    public FreezeFilterRegisterRunnable(FreezeAdapter adapter, int position, EffectFilterInfo filterInfo, String path) {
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

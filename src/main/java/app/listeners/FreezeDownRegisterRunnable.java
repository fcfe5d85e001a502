/*
 * Registers a freeze filter at the given position with true as the last registerFilter flag, where
 * FreezeFilterRegisterRunnable passes false. Its constructor takes filterInfo before position, and
 * FreezeDownThumbCallback posts it.
 */
package app.listeners;

import com.dalrivio.deluxe.multitrack.adapter.FreezeAdapter;

import com.dalrivio.deluxe.multitrack.model.EffectFilterInfo;

public final class FreezeDownRegisterRunnable implements Runnable {
    public final FreezeAdapter adapter;
    public final EffectFilterInfo filterInfo;
    public final int position;
    public final String path;

    public FreezeDownRegisterRunnable(FreezeAdapter adapter, EffectFilterInfo filterInfo, int position, String path) {
        this.adapter = adapter;
        this.filterInfo = filterInfo;
        this.position = position;
        this.path = path;
    }

    @Override
    public final void run() {
        adapter.registerFilter(filterInfo, position, path, true);
    }
}

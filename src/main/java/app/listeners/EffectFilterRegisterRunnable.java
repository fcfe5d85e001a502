package app.listeners;

import com.dalrivio.deluxe.multitrack.adapter.EffectsDataAdapter;
import com.dalrivio.deluxe.multitrack.listener.BaseItemClickListener;
import com.dalrivio.deluxe.multitrack.model.EffectFilterInfo;

/**
 * Registers a filter, using the position taken from the owner when the task runs.
 */
public final class EffectFilterRegisterRunnable implements Runnable {
    public final EffectsDataAdapter adapter;
    public final BaseItemClickListener owner;
    public final EffectFilterInfo filterInfo;
    public final String path;

    public EffectFilterRegisterRunnable(EffectsDataAdapter adapter, BaseItemClickListener owner, EffectFilterInfo filterInfo, String path) {
        this.adapter = adapter;
        this.owner = owner;
        this.filterInfo = filterInfo;
        this.path = path;
    }

    @Override
    public final void run() {
        // Passes false as the last argument, unlike the freeze download path, which passes true.
        adapter.registerFilter(filterInfo, owner.position, path, false);
    }
}

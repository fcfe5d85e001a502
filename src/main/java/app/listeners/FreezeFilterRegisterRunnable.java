package app.listeners;

import com.dalrivio.deluxe.multitrack.adapter.FreezeAdapter;
import com.dalrivio.deluxe.multitrack.listener.BaseItemClickListener;
import com.dalrivio.deluxe.multitrack.model.EffectFilterInfo;

/**
 * Registers a freeze filter at the position the owner holds when the task runs.
 */
public final class FreezeFilterRegisterRunnable implements Runnable {
    public final FreezeAdapter adapter;
    public final BaseItemClickListener owner;
    public final EffectFilterInfo filterInfo;
    public final String path;

    public FreezeFilterRegisterRunnable(FreezeAdapter adapter, BaseItemClickListener owner, EffectFilterInfo filterInfo, String path) {
        this.adapter = adapter;
        this.owner = owner;
        this.filterInfo = filterInfo;
        this.path = path;
    }

    @Override
    public final void run() {
        // False here, whereas the download path passes true.
        adapter.registerFilter(filterInfo, owner.position, path, false);
    }
}

/*
 * Receives a freeze effect thumbnail path and posts FreezeFilterRegisterRunnable, which registers
 * with the false flag, to the adapter's handler.
 */
package app.listeners;

import android.app.Activity;

import com.dalrivio.deluxe.multitrack.adapter.FreezeAdapter;
import com.dalrivio.deluxe.multitrack.model.EffectFilterInfo;

public final class FreezeEffectThumbCallback implements FreezeAdapter.IThumbCallBack {
    public final FreezeAdapter adapter;
    public final int position;
    public final EffectFilterInfo filterInfo;

    public FreezeEffectThumbCallback(FreezeAdapter adapter, int position, EffectFilterInfo filterInfo) {
        this.adapter = adapter;
        this.position = position;
        this.filterInfo = filterInfo;
    }

    @Override
    public final void onSuccess(String path) {
        // adapter.mContext must be an Activity for this cast. A destroyed activity stops the
        // registration, and the path is discarded.
        if (((Activity) adapter.mContext).isDestroyed()) {
            return;
        }

        // This passes position before filterInfo, the reverse of the down variant's argument
        // order.
        adapter.mHandler.post(new FreezeFilterRegisterRunnable(adapter, position, filterInfo, path));
    }
}

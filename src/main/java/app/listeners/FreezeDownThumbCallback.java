/*
 * Receives a freeze thumbnail path and posts FreezeDownRegisterRunnable, which registers with the
 * true flag, to the adapter's handler.
 */
package app.listeners;

import android.app.Activity;

import com.dalrivio.deluxe.multitrack.adapter.FreezeAdapter;
import com.dalrivio.deluxe.multitrack.model.EffectFilterInfo;

public final class FreezeDownThumbCallback implements FreezeAdapter.IThumbCallBack {
    public final FreezeAdapter adapter;
    public final EffectFilterInfo filterInfo;
    public final int position;

    public FreezeDownThumbCallback(FreezeAdapter adapter, EffectFilterInfo filterInfo, int position) {
        this.adapter = adapter;
        this.filterInfo = filterInfo;
        this.position = position;
    }

    @Override
    public final void onSuccess(String path) {
        // adapter.mContext must be an Activity for this cast. Once it is destroyed, the path is
        // dropped without registering.
        if (((Activity) adapter.mContext).isDestroyed()) {
            return;
        }

        // This passes filterInfo before position, matching FreezeDownRegisterRunnable's
        // constructor order.
        adapter.mHandler.post(new FreezeDownRegisterRunnable(adapter, filterInfo, position, path));
    }
}

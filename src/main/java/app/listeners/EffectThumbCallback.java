/*
 * Receives the path when an effect thumbnail is ready and hands registration to the adapter's
 * handler by posting EffectFilterRegisterRunnable.
 */
package app.listeners;

import android.app.Activity;

import com.dalrivio.deluxe.multitrack.adapter.EffectsDataAdapter;
import com.dalrivio.deluxe.multitrack.model.EffectFilterInfo;

public final class EffectThumbCallback implements EffectsDataAdapter.IThumbCallBack {
    public final EffectsDataAdapter adapter;
    public final int position;
    public final EffectFilterInfo filterInfo;

    public EffectThumbCallback(EffectsDataAdapter adapter, int position, EffectFilterInfo filterInfo) {
        this.adapter = adapter;
        this.position = position;
        this.filterInfo = filterInfo;
    }

    @Override
    public final void onSuccess(String path) {
        // adapter.mContext must be an Activity or this cast throws. If the activity is destroyed,
        // the path is dropped and nothing is registered.
        if (((Activity) adapter.mContext).isDestroyed()) {
            return;
        }

        // Posting runs the registration on the handler's looper rather than on the thread that
        // delivered the callback.
        adapter.mHandler.post(new EffectFilterRegisterRunnable(adapter, position, filterInfo, path));
    }
}

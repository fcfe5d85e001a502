package app.listeners;

import android.app.Activity;

import com.dalrivio.deluxe.multitrack.adapter.EffectsDataAdapter;
import com.dalrivio.deluxe.multitrack.adapter.EffectsDataAdapter$1;
import com.dalrivio.deluxe.multitrack.model.EffectFilterInfo;

/**
 * Registers the effect filter once its thumbnail path is ready.
 */
public final class EffectThumbCallback implements EffectsDataAdapter.IThumbCallBack {
    public final EffectsDataAdapter$1 owner;
    public final EffectFilterInfo filterInfo;

    public EffectThumbCallback(EffectsDataAdapter$1 owner, EffectFilterInfo filterInfo) {
        this.owner = owner;
        this.filterInfo = filterInfo;
    }

    @Override
    public final void onSuccess(String path) {
        // Skips the work once the activity is destroyed; mContext is assumed to be an Activity,
        // otherwise the cast fails.
        if (((Activity) owner.this$0.mContext).isDestroyed()) {
            return;
        }

        // Registration is posted to the adapter's handler rather than run on the callback's
        // thread.
        owner.this$0.mHandler.post(new EffectFilterRegisterRunnable(owner, filterInfo, path));
    }
}

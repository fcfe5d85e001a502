package app.listeners;

import android.app.Activity;

import com.dalrivio.deluxe.multitrack.adapter.FreezeAdapter;
import com.dalrivio.deluxe.multitrack.adapter.FreezeAdapter$1;
import com.dalrivio.deluxe.multitrack.model.EffectFilterInfo;

/**
 * Registers the freeze filter once its thumbnail path arrives.
 */
public final class FreezeEffectThumbCallback implements FreezeAdapter.IThumbCallBack {
    public final FreezeAdapter$1 owner;
    public final EffectFilterInfo filterInfo;

    public FreezeEffectThumbCallback(FreezeAdapter$1 owner, EffectFilterInfo filterInfo) {
        this.owner = owner;
        this.filterInfo = filterInfo;
    }

    @Override
    public final void onSuccess(String path) {
        // Ignores late results after the activity is destroyed; mContext must be an Activity.
        if (((Activity) owner.this$0.mContext).isDestroyed()) {
            return;
        }

        // Registration is posted to the adapter's handler.
        owner.this$0.mHandler.post(new FreezeFilterRegisterRunnable(owner, filterInfo, path));
    }
}

/*
 * When a feeds ad loads, asks the activity's presenter to show it, unless the activity is already
 * finishing.
 */
package ad.core;

import com.welvelix.common.ad.FeedsAdActivity;

import ads.listener.AdListener2;

public class FeedsAdListener implements AdListener2 {
    public final FeedsAdActivity activity;

    public FeedsAdListener(FeedsAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(String nativeADView) {
        if (this.activity.isFinishing()) {
            return;
        }
        this.activity.presenter.showAd(this.activity);
    }
}

/*
 * Click listener on the preload debug screen that asks the shared AdPresenterManager to preload
 * the native banner ad named N_TEST for that activity.
 */
package app.ads.test;

import android.view.View;

import com.welvelix.common.ad.debug.AdsPreloadDebugTestActivity;

import ad.core.AdPresenterManager;

public final class PreloadTestClickListener implements View.OnClickListener {
    public final AdsPreloadDebugTestActivity activity;

    public PreloadTestClickListener(AdsPreloadDebugTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AdPresenterManager.getInstance().preloadNativeBannerAd(this.activity, "N_TEST");
    }
}

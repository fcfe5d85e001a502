/*
 * Click listener that closes the preload debug test activity by calling finish on it when tapped.
 */
package app.ads.test;

import android.view.View;

import com.welvelix.common.ad.debug.AdsPreloadDebugTestActivity;

public final class PreloadCloseListener implements View.OnClickListener {
    public final AdsPreloadDebugTestActivity activity;

    public PreloadCloseListener(AdsPreloadDebugTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}

/*
 * Click listener that closes the test-ads debug activity by calling finish on it when the bound
 * view is tapped.
 */
package app.ads.test;

import android.view.View;

import com.welvelix.common.ad.debug.AdsDebugTestAdsActivity;

public final class TestAdsCloseListener implements View.OnClickListener {
    public final AdsDebugTestAdsActivity activity;

    public TestAdsCloseListener(AdsDebugTestAdsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}

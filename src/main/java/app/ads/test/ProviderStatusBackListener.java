/*
 * Click listener that acts like the back key on the provider status screen by calling the
 * activity's onBackPressed when tapped.
 */
package app.ads.test;

import android.view.View;

import com.welvelix.common.ad.debug.AdProviderStatusActivity;

public class ProviderStatusBackListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }

    public final AdProviderStatusActivity activity;
    public ProviderStatusBackListener(AdProviderStatusActivity activity) {
        this.activity = activity;
    }
}

/*
 * Click handler that finishes the mix interstitial activity whenever the view it is set on is
 * tapped.
 */
package ad.core;

import android.view.View;

import com.welvelix.common.ad.MixInterstitialActivity;

public class MixInterstitialCloseListener implements View.OnClickListener {
    public final MixInterstitialActivity activity;

    public MixInterstitialCloseListener(MixInterstitialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}

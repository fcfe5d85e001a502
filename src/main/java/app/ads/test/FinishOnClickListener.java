/*
 * Click listener that closes the ads debug activity it was created with by calling finish on it.
 */
package app.ads.test;

import android.view.View;

import com.welvelix.common.ad.debug.AdsDebugActivity;

public final class FinishOnClickListener implements View.OnClickListener {
    public final AdsDebugActivity activity;

    public FinishOnClickListener(AdsDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}

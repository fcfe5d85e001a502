/*
 * Click listener that closes the test full-screen activity by calling finish on it when the bound
 * view is tapped.
 */
package app.ads.test;

import android.view.View;

import com.welvelix.common.ad.debug.TestFullScreenActivity;

public final class FullScreenCloseListener implements View.OnClickListener {
    public final TestFullScreenActivity activity;

    public FullScreenCloseListener(TestFullScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}

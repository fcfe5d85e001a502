/*
 * Holds the landing page for a fixed time but leaves early once both readiness checks pass. On
 * each tick, if the new config version and the cached video AE data are both present, it hides the
 * logo, navigates on and cancels itself. When time runs out it does the same without the check.
 */
package app.ui.event;

import android.os.CountDownTimer;
import android.view.View;

import com.melrilix.videoeditor.main.ui.activity.LandingActivity;

public class LandingCountDownTimer extends CountDownTimer {
    
    public final LandingActivity activity;
    
    public LandingCountDownTimer(final LandingActivity activity, final long millisInFuture, final long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }
    
    @Override
    public void onFinish() {
        this.activity.logoView.setVisibility(View.GONE);
        this.activity.navigateToNextPage();
    }
    
    @Override
    public void onTick(final long millisUntilFinished) {
        if (this.activity.hasNewConfigVersion() && this.activity.hasCachedVideoAeData()) {
            this.activity.logoView.setVisibility(View.GONE);
            this.activity.navigateToNextPage();
            this.cancel();
        }
    }
}

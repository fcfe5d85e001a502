/*
 * Runs after the landing animation delay and decides whether to hold the landing page on a
 * countdown or leave it at once.
 */
package app.ui.event;

import android.view.View;

import app.prefs.AppPreferences;

import com.melrilix.videoeditor.main.ui.activity.LandingActivity;

public final class LandingAdTimerStarter implements Runnable {
    
    public final LandingActivity activity;
    
    public LandingAdTimerStarter(final LandingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        final LandingActivity landing = activity;
        if (!landing.isFinishing()) {
            // The countdown runs only when the launch count is zero or less and either the new
            // config version or the cached video AE data is missing. For example, a first launch
            // without cached data waits up to 3000 ms, checking every 500 ms.
            if (AppPreferences.getLaunchTimes(landing) <= 0 && (!landing.hasNewConfigVersion() || !landing.hasCachedVideoAeData())) {
                landing.countDownTimer = new LandingCountDownTimer(landing, 3000, 500);
                landing.logoView.setVisibility(View.VISIBLE);
                landing.countDownTimer.start();
            } else {
                landing.navigateToNextPage();
            }
        }
    }
}

/*
 * When the landing animation ends, waits 1000 ms and then runs LandingAdTimerStarter for the
 * landing activity.
 */
package app.ui.event;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;

import com.melrilix.videoeditor.main.ui.activity.LandingActivity;

public class LandingAnimatorListener extends AnimatorListenerAdapter {
    
    public final LandingActivity activity;
    
    public LandingAnimatorListener(final LandingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onAnimationEnd(final Animator animation) {
        // new Handler() binds to the calling thread's looper, so the delayed task runs on that
        // thread.
        final Handler handler = new Handler();
        handler.postDelayed(new LandingAdTimerStarter(this.activity), 1000);
    }
}

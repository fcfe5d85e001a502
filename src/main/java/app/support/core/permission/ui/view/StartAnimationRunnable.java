package app.support.core.permission.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.welvelix.common.runtimepermissionguide.ui.view.RuntimePermissionGuideView;

/**
 * Plays the guide's hand tapping the switch, again and again while the guide is animating.
 */
public class StartAnimationRunnable implements Runnable {
    public final RuntimePermissionGuideView guideView;

    public StartAnimationRunnable(RuntimePermissionGuideView guideView) {
        this.guideView = guideView;
    }

    @Override
    public void run() {
        // Nothing plays until the view is initialized.
        if (!guideView.initialized) {
            return;
        }
        guideView.animating = true;
        ObjectAnimator handIn = ObjectAnimator.ofFloat(guideView.handImage, View.ALPHA, 0f, 1f);
        handIn.setDuration(400);
        // Rises 20 dp and comes back down. At density 3 that is 60 px up.
        ObjectAnimator tap = ObjectAnimator.ofFloat(guideView.handImage, View.TRANSLATION_Y, 0f, -20f * guideView.density, 0f);
        tap.setDuration(600);
        ObjectAnimator handOut = ObjectAnimator.ofFloat(guideView.handImage, View.ALPHA, 1f, 0f);
        handOut.setDuration(400);
        AnimatorSet animatorSet = new AnimatorSet();
        // One cycle lasts 400 + 600 + 400 = 1400 ms.
        animatorSet.playSequentially(handIn, tap, handOut);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The next cycle is posted rather than restarted here. Clearing animating stops
                // the loop once the current cycle ends.
                if (guideView.animating) {
                    guideView.post(StartAnimationRunnable.this);
                }
            }
        });
        // Kept on the view so the running set can be reached later.
        guideView.animatorSet = animatorSet;
        animatorSet.start();
    }
}

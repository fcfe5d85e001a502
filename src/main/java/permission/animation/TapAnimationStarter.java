/*
 * Starts, or restarts, the first phase of the tap-and-enable demo on the shared view: highlight
 * fade, hand fade-in and hand move, lasting 250 + 400 + 1000 = 1650 ms, after which
 * SequenceEndListener takes over. It does nothing while the view's initialized flag is false.
 */
package permission.animation;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;

import com.welvelix.common.permissionguide.view.PermissionGuideTapAndEnableAnimView;

public class TapAnimationStarter implements Runnable {
    public final PermissionGuideTapAndEnableAnimView view;
    public TapAnimationStarter(PermissionGuideTapAndEnableAnimView view) {
        this.view = view;
    }
    @Override
    public void run() {
        PermissionGuideTapAndEnableAnimView view = this.view;
        if (view.initialized) {
            AnimatorSet animatorSet = view.animatorSet;
            if (animatorSet != null) {
                // Listeners are removed before cancel because cancelling also delivers end
                // callbacks, which would otherwise start SequenceEndListener's second phase for
                // the discarded set.
                animatorSet.removeAllListeners();
                view.animatorSet.cancel();
                view.animatorSet = null;
            }
            // The intro is made fully visible and the hand hidden, so each cycle begins from the
            // same state wherever the previous one stopped.
            view.introView.setAlpha(1.0f);
            view.handImageView.setAlpha(0.0f);
            ValueAnimator handFadeIn = ValueAnimator.ofFloat(0.0f, 1.0f);
            handFadeIn.setDuration(400L);
            handFadeIn.addUpdateListener(new AlphaUpdateListener(view));
            ValueAnimator highlightFadeIn = ValueAnimator.ofInt(0, 255);
            highlightFadeIn.setDuration(250L);
            highlightFadeIn.addUpdateListener(new HighlightAlphaListener(view));
            highlightFadeIn.addListener(new AnimationStartListener(view));
            ValueAnimator handMove = ValueAnimator.ofFloat(0.0f, 1.0f);
            handMove.setDuration(1000L);
            handMove.setInterpolator(new DecelerateInterpolator(2.0f));
            handMove.addUpdateListener(new TranslationUpdateListener(view));
            view.animatorSet = new AnimatorSet();
            view.animatorSet.playSequentially(highlightFadeIn, handFadeIn, handMove);
            view.animatorSet.addListener(new SequenceEndListener(view));
            view.animatorSet.start();
        }
    }
}

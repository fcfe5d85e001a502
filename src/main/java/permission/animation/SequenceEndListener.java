package permission.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.welvelix.common.permissionguide.view.PermissionGuideTapAndEnableAnimView;

/**
 * Plays the second half of the demo and then posts a new TapAnimationStarter, which makes the
 * loop.
 */
public class SequenceEndListener extends AnimatorListenerAdapter {
    public final PermissionGuideTapAndEnableAnimView view;
    public SequenceEndListener(PermissionGuideTapAndEnableAnimView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Shows the grant view again, which the last fade left at alpha 0, and resets the toggle
        // before the fade-in.
        this.view.grantPermissionView.setVisibility(View.VISIBLE);
        this.view.grantPermissionView.bringToFront();
        this.view.grantPermissionView.setTranslationY(0.0f);
        this.view.toggleView.resetState();
        this.view.rippleDescView.animating = true;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnimator.setDuration(400L);
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override // android.animation.ValueAnimator.AnimatorUpdateListener
            public final void onAnimationUpdate(ValueAnimator valueAnimator2) {
                float floatValue = ((Float) valueAnimator2.getAnimatedValue()).floatValue();
                view.grantPermissionView.setAlpha(floatValue);
                view.rippleDescView.setFraction(floatValue);
                view.introView.setAlpha(1.0f - floatValue);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
            public final void onAnimationEnd(Animator animator2) {
                view.rippleDescView.showBackground = false;
            }
        });
        ValueAnimator valueAnimator3 = ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnimator3.setDuration(1100L);
        valueAnimator3.setInterpolator(new DecelerateInterpolator(2.0f));
        valueAnimator3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // The start point matches where TranslationUpdateListener left the hand, so the move
            // has no jump; it ends at (+16, -160) dp.
            public float offsetX = (-60.0f) * view.density;
            public float offsetY = (-40.0f) * view.density;
            public float scaleX = 76.0f * view.density;
            public float scaleY = (-120.0f) * view.density;

            @Override // android.animation.ValueAnimator.AnimatorUpdateListener
            public final void onAnimationUpdate(ValueAnimator valueAnimator4) {
                float animatedFraction = valueAnimator4.getAnimatedFraction();
                view.handImageView.setTranslationX(this.offsetX + (this.scaleX * animatedFraction));
                view.handImageView.setTranslationY(this.offsetY + (this.scaleY * animatedFraction));
            }
        });
        ValueAnimator valueAnimator5 = ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnimator5.setDuration(500L);
        valueAnimator5.setInterpolator(new AccelerateInterpolator());
        valueAnimator5.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override // android.animation.ValueAnimator.AnimatorUpdateListener
            public final void onAnimationUpdate(ValueAnimator valueAnimator4) {
                float animatedFraction = valueAnimator4.getAnimatedFraction();
                view.toggleView.setProgress(animatedFraction);
                view.handImageView.setAlpha(1.0f - animatedFraction);
            }
        });
        valueAnimator5.addListener(new AnimatorListenerAdapter() {
            @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
            public final void onAnimationEnd(Animator animator2) {
                view.toggleView.pressed = true;
                view.handImageView.setTranslationX(0.0f);
                view.handImageView.setTranslationY(0.0f);
                view.grantPermissionView.setVisibility(View.VISIBLE);
            }

            @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
            public final void onAnimationStart(Animator animator2) {
                // Checked is set at the start so setProgress draws the toggle turning on from 0.
                view.toggleView.checked = true;
                view.toggleView.progress = 0.0f;
            }
        });
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this.view.grantPermissionView, View.ALPHA, 1.0f, 0.0f);
        ofFloat.setDuration(500L);
        ofFloat.setStartDelay(150L);
        AnimatorSet animatorSet = new AnimatorSet();
        // Order: 400 ms, then 1100 ms, then 500 ms, then a 150 ms delay and 500 ms fade, 2650 ms
        // in all.
        animatorSet.playSequentially(valueAnimator, valueAnimator3, valueAnimator5, ofFloat);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
            public final void onAnimationEnd(Animator animator2) {
                // Posted rather than run directly, so the next loop starts after this end callback
                // has returned.
                view.post(new TapAnimationStarter(view));
            }
        });
        animatorSet.start();
    }
}

/*
 * Second half of the looping tap-and-enable demo. When the first phase ends, it shows the grant
 * view over the intro, resets the toggle and plays four steps in order: fade in, hand move, toggle
 * switch and fade out. Every step changes fields of the shared
 * PermissionGuideTapAndEnableAnimView. When the whole set ends it posts a TapAnimationStarter,
 * which replays the first phase and so repeats the cycle while the view stays initialized. One
 * pass lasts 400 + 1100 + 500 + 150 + 500 = 2650 ms.
 */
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

public class SequenceEndListener extends AnimatorListenerAdapter {
    public final PermissionGuideTapAndEnableAnimView view;
    public SequenceEndListener(PermissionGuideTapAndEnableAnimView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // The grant view is shown, raised above its siblings and moved back to zero offset before
        // it fades in; the toggle is reset before the switch step drives it again.
        this.view.grantPermissionView.setVisibility(View.VISIBLE);
        this.view.grantPermissionView.bringToFront();
        this.view.grantPermissionView.setTranslationY(0.0f);
        this.view.toggleView.resetState();
        this.view.rippleDescView.animating = true;
        // Cross-fade: as the fraction goes from 0 to 1, the grant view alpha and ripple fraction
        // rise while the intro fades out, so at 0.25 the intro sits at 0.75 alpha.
        ValueAnimator grantFadeIn = ValueAnimator.ofFloat(0.0f, 1.0f);
        grantFadeIn.setDuration(400L);
        grantFadeIn.setInterpolator(new AccelerateInterpolator());
        grantFadeIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override // android.animation.ValueAnimator.AnimatorUpdateListener
            public final void onAnimationUpdate(ValueAnimator animation) {
                float fraction = ((Float) animation.getAnimatedValue()).floatValue();
                view.grantPermissionView.setAlpha(fraction);
                view.rippleDescView.setFraction(fraction);
                view.introView.setAlpha(1.0f - fraction);
            }
        });
        // The ripple background switched on by the first phase's highlight step is switched off
        // once this cross-fade completes.
        grantFadeIn.addListener(new AnimatorListenerAdapter() {
            @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
            public final void onAnimationEnd(Animator animation) {
                view.rippleDescView.showBackground = false;
            }
        });
        ValueAnimator handMove = ValueAnimator.ofFloat(0.0f, 1.0f);
        handMove.setDuration(1100L);
        handMove.setInterpolator(new DecelerateInterpolator(2.0f));
        handMove.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // The start point (-60, -40) times density matches where TranslationUpdateListener
            // leaves the hand, so there is no jump; at fraction 1 the hand sits at (-60 + 76, -40
            // - 120) = (16, -160) times density.
            public float offsetX = (-60.0f) * view.density;
            public float offsetY = (-40.0f) * view.density;
            public float scaleX = 76.0f * view.density;
            public float scaleY = (-120.0f) * view.density;

            @Override // android.animation.ValueAnimator.AnimatorUpdateListener
            public final void onAnimationUpdate(ValueAnimator animation) {
                float animatedFraction = animation.getAnimatedFraction();
                view.handImageView.setTranslationX(this.offsetX + (this.scaleX * animatedFraction));
                view.handImageView.setTranslationY(this.offsetY + (this.scaleY * animatedFraction));
            }
        });
        // The hand fades out in step with the toggle progress, so progress 0.4 gives hand alpha
        // 0.6.
        ValueAnimator toggleOn = ValueAnimator.ofFloat(0.0f, 1.0f);
        toggleOn.setDuration(500L);
        toggleOn.setInterpolator(new AccelerateInterpolator());
        toggleOn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override // android.animation.ValueAnimator.AnimatorUpdateListener
            public final void onAnimationUpdate(ValueAnimator animation) {
                float animatedFraction = animation.getAnimatedFraction();
                view.toggleView.setProgress(animatedFraction);
                view.handImageView.setAlpha(1.0f - animatedFraction);
            }
        });
        toggleOn.addListener(new AnimatorListenerAdapter() {
            @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
            public final void onAnimationEnd(Animator animation) {
                // Hand offsets are zeroed only after the hand is fully transparent, so its snap
                // back to the origin cannot be seen.
                view.toggleView.pressed = true;
                view.handImageView.setTranslationX(0.0f);
                view.handImageView.setTranslationY(0.0f);
                view.grantPermissionView.setVisibility(View.VISIBLE);
            }

            @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
            public final void onAnimationStart(Animator animation) {
                // Marks the toggle checked and rewinds its progress to 0 before the first update
                // frame writes progress.
                view.toggleView.checked = true;
                view.toggleView.progress = 0.0f;
            }
        });
        // Because the set plays its children one after another, the 150 ms start delay counts from
        // the end of the toggle step.
        ObjectAnimator grantFadeOut = ObjectAnimator.ofFloat(this.view.grantPermissionView, View.ALPHA, 1.0f, 0.0f);
        grantFadeOut.setDuration(500L);
        grantFadeOut.setStartDelay(150L);
        AnimatorSet animatorSet = new AnimatorSet();
        // playSequentially starts each animator only after the previous one ends, so the argument
        // order is the on-screen order.
        animatorSet.playSequentially(grantFadeIn, handMove, toggleOn, grantFadeOut);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
            public final void onAnimationEnd(Animator animation) {
                // Posting defers the restart to a later pass of the view's message queue instead
                // of building new animators inside this end callback.
                view.post(new TapAnimationStarter(view));
            }
        });
        animatorSet.start();
    }
}

/*
 * Update listener that moves the hand image from its origin toward (-60, -40) times view.density;
 * density 2, for example, gives (-120, -80) px at the end. It uses the interpolated fraction, so
 * the hand follows the animator's deceleration, and its offsets are fixed at construction.
 */
package permission.animation;

import android.animation.ValueAnimator;

import com.welvelix.common.permissionguide.view.PermissionGuideTapAndEnableAnimView;

public class TranslationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final PermissionGuideTapAndEnableAnimView view;
    public float offsetX;
    public float offsetY;

    public TranslationUpdateListener(PermissionGuideTapAndEnableAnimView view) {
        this.view = view;
        float density = view.density;
        this.offsetX = (-60.0f) * density;
        this.offsetY = density * (-40.0f);
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float animatedFraction = valueAnimator.getAnimatedFraction();
        this.view.handImageView.setTranslationX(this.offsetX * animatedFraction);
        this.view.handImageView.setTranslationY(this.offsetY * animatedFraction);
    }
}

/*
 * Update listener that feeds each frame's integer value, 0 to 255 from the highlight animator in
 * TapAnimationStarter, into the ripple view's highlight alpha; a float animator would fail the
 * Integer cast.
 */
package permission.animation;

import android.animation.ValueAnimator;

import com.welvelix.common.permissionguide.view.PermissionGuideTapAndEnableAnimView;

public class HighlightAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    public final PermissionGuideTapAndEnableAnimView view;
    public HighlightAlphaListener(PermissionGuideTapAndEnableAnimView view) {
        this.view = view;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.view.rippleDescView.setHlAlpha((Integer) valueAnimator.getAnimatedValue());
    }
}

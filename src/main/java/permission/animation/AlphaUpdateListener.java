/*
 * Animator update listener that copies each frame's value straight into the hand image's alpha;
 * the cast requires a float animator, such as the 0-to-1 hand fade-in built by
 * TapAnimationStarter.
 */
package permission.animation;

import android.animation.ValueAnimator;

import com.welvelix.common.permissionguide.view.PermissionGuideTapAndEnableAnimView;

public class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final PermissionGuideTapAndEnableAnimView view;
    public AlphaUpdateListener(PermissionGuideTapAndEnableAnimView view) {
        this.view = view;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        view.handImageView.setAlpha(((Float) valueAnimator.getAnimatedValue()).floatValue());
    }
}

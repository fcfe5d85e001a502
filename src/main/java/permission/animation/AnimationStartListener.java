/*
 * Start listener that turns on the ripple view's background flag as its animator begins;
 * TapAnimationStarter attaches it to the highlight fade, and SequenceEndListener clears the flag
 * after the grant view fades in.
 */
package permission.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.welvelix.common.permissionguide.view.PermissionGuideTapAndEnableAnimView;

public class AnimationStartListener extends AnimatorListenerAdapter {
    public final PermissionGuideTapAndEnableAnimView view;

    public AnimationStartListener(PermissionGuideTapAndEnableAnimView view) {
        this.view = view;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
        this.view.rippleDescView.showBackground = true;
    }
}

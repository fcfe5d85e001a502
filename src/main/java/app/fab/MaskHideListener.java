/*
 * Hides the FloatingActionsMenuMask with GONE once an animation finishes, so the mask stays
 * visible while it animates and afterwards takes no layout space.
 */
package app.fab;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.welvelix.common.ui.fab.FloatingActionsMenuMask;

public class MaskHideListener extends AnimatorListenerAdapter {
    public final FloatingActionsMenuMask mask;

    public MaskHideListener(FloatingActionsMenuMask floatingActionsMenuMask) {
        this.mask = floatingActionsMenuMask;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Animator also calls onAnimationEnd after a cancel, so the mask ends up hidden either
        // way.
        mask.setVisibility(View.GONE);
    }
}

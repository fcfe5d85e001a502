/*
 * Puts a view on a hardware layer while an animation runs and back to no layer when it ends, so
 * the view is drawn from a cached layer during the animation.
 */
package app.fab;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.welvelix.common.ui.fab.FloatingActionsMenu;

public class LayerTypeListener extends AnimatorListenerAdapter {
    public final View view;

    /**
     * The owner argument is not kept; only the view is stored.
     */
    public LayerTypeListener(FloatingActionsMenu.ChildAnimations owner, View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Animator also calls onAnimationEnd after a cancel, so the layer is released either way.
        view.setLayerType(View.LAYER_TYPE_NONE, null);
    }
}

/*
 * Runnable that reports an animation end straight to a stored AnimationListener, for use where the
 * end must be signalled by posting work.
 */
package app.recorder;

import android.view.animation.Animation;

public final class AnimationEndRunnable implements Runnable {
    public final Animation.AnimationListener listener;

    public AnimationEndRunnable(Animation.AnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onAnimationEnd(null);
    }
}

/*
 * Callback that behaves like CollageAnimationCallback: when a collage animation completes, it
 * calls onResult(false) on the listener's video edit activity.
 */
package app.video.edit;

import com.dalrivio.pro.VideoEditActivity;
import com.dalrivio.publik.listener.ICollageListener;

public final class CollageAnimationCallbackAlt implements ICollageListener.CallBack {

    public final VideoEditActivity.CollageListenerImpl activity;

    public CollageAnimationCallbackAlt(VideoEditActivity.CollageListenerImpl activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationComplete() {
        // The result passed is always false, whatever the animation did; the listener and its
        // activity must be non-null here.
        activity.activity.onResult(false);
    }

}

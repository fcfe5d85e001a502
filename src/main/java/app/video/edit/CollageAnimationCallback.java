/*
 * Callback that, when a collage animation completes, calls onResult(false) on the video edit
 * activity held by the wrapped collage listener.
 */
package app.video.edit;

import com.dalrivio.pro.VideoEditActivity;
import com.dalrivio.publik.listener.ICollageListener;

public final class CollageAnimationCallback implements ICollageListener.CallBack {

    public final VideoEditActivity.CollageListenerImpl activity;

    public CollageAnimationCallback(VideoEditActivity.CollageListenerImpl activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationComplete() {
        // Both links are dereferenced, so the listener and its activity must be non-null when the
        // animation ends.
        activity.activity.onResult(false);
    }

}

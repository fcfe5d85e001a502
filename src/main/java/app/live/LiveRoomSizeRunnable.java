/*
 * Runnable that passes the live room container's current width and height to
 * CommonStyleUtils.init.
 */
package app.live;

import com.dalrivio.deluxe.multitrack.demo.live.LiveRoomActivity;
import com.dalrivio.deluxe.multitrack.utils.CommonStyleUtils;

public final class LiveRoomSizeRunnable implements Runnable {

    /**
     * The size is read only when run() executes; before the container is laid out, getWidth and
     * getHeight both return 0.
     */
    public final LiveRoomActivity activity;

    public LiveRoomSizeRunnable(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Initialize the style sizes from the container size
        CommonStyleUtils.init(activity.mFlContainer.getWidth(), activity.mFlContainer.getHeight());
    }
}

package app.live;

import com.dalrivio.deluxe.multitrack.demo.live.LiveRoomActivity$5;
import com.dalrivio.deluxe.multitrack.utils.CommonStyleUtils;

/**
 * Reads the container size when run, so it must run after layout or both sizes are zero.
 */
public final class LiveRoomSizeRunnable implements Runnable {

    public final LiveRoomActivity$5 listener;

    public LiveRoomSizeRunnable(LiveRoomActivity$5 listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Initialize the style sizes from the container size
        CommonStyleUtils.init(listener.this$0.mFlContainer.getWidth(), listener.this$0.mFlContainer.getHeight());
    }
}

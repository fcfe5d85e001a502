package app.callbacks;

import com.dalrivio.deluxe.multitrack.activity.PadEditActivity$10;

public final class PadTrimEndTask implements Runnable {
    public final PadEditActivity$10 host;

    public PadTrimEndTask(PadEditActivity$10 host) {
        this.host = host;
    }

    @Override
    public void run() {
        // Restores the playhead to the saved time before re-enabling media dragging; trim mode is
        // cleared last.
        host.activity.seekAndScroll(host.activity.mCurrentTime);
        host.activity.dragMedia(true);
        host.activity.mIsTrim = false;
    }
}

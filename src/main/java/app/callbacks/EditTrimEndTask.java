package app.callbacks;

import com.dalrivio.deluxe.multitrack.activity.EditActivity$13;

public final class EditTrimEndTask implements Runnable {

    public final EditActivity$13 host;

    public EditTrimEndTask(EditActivity$13 host) {
        this.host = host;
    }

    @Override
    public void run() {
        // Seeks back to the saved time first, then re-enables dragging; trim mode is cleared last.
        host.activity.seekAndScroll(host.activity.mCurrentTime);
        host.activity.dragMedia(true);
        host.activity.mIsTrim = false;
    }
}

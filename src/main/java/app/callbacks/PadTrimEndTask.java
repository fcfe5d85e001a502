/*
 * Ends a trim on the pad screen, and is queued by PadSeekToIndexTask: seeks and scrolls to
 * mCurrentTime, calls dragMedia(true), then clears mIsTrim.
 */
package app.callbacks;

import com.dalrivio.deluxe.multitrack.activity.PadEditActivity;


public final class PadTrimEndTask implements Runnable {
    public final PadEditActivity activity;

    public PadTrimEndTask(PadEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.seekAndScroll(activity.mCurrentTime);
        activity.dragMedia(true);
        activity.mIsTrim = false;
    }
}

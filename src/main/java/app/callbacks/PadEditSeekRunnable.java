/*
 * Seeks the pad edit activity to its current time and scrolls to match. mCurrentTime is read when
 * the runnable runs.
 */
package app.callbacks;

import com.dalrivio.deluxe.multitrack.activity.PadEditActivity;


public final class PadEditSeekRunnable implements Runnable {
    public final PadEditActivity activity;

    public PadEditSeekRunnable(PadEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.seekAndScroll(activity.mCurrentTime);
    }
}

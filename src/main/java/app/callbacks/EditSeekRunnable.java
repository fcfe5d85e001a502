/*
 * Seeks the edit activity to its current time and scrolls to match. mCurrentTime is read when the
 * runnable runs, not when it is posted.
 */
package app.callbacks;

import com.dalrivio.deluxe.multitrack.activity.EditActivity;


public final class EditSeekRunnable implements Runnable {
    public final EditActivity activity;

    public EditSeekRunnable(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.seekAndScroll(activity.mCurrentTime);
    }
}

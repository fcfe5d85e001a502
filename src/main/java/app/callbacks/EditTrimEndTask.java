/*
 * Ends a trim on the edit screen: seeks and scrolls to mCurrentTime, calls dragMedia(true), then
 * clears the mIsTrim flag.
 */
package app.callbacks;

import com.dalrivio.deluxe.multitrack.activity.EditActivity;


public final class EditTrimEndTask implements Runnable {

    public final EditActivity activity;

    public EditTrimEndTask(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.seekAndScroll(activity.mCurrentTime);
        activity.dragMedia(true);
        activity.mIsTrim = false;
    }
}

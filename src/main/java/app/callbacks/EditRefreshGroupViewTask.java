/*
 * Invalidates the edit activity's data group view so it redraws; no data changes, and invalidate
 * must run on the UI thread.
 */
package app.callbacks;

import com.dalrivio.deluxe.multitrack.activity.EditActivity;


public final class EditRefreshGroupViewTask implements Runnable {

    public final EditActivity activity;

    public EditRefreshGroupViewTask(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mDataGroupView.invalidate();
    }
}

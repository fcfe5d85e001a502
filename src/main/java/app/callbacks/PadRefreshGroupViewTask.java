/*
 * Invalidates the pad edit activity's data group view so it redraws; no data changes, and
 * invalidate must run on the UI thread.
 */
package app.callbacks;

import com.dalrivio.deluxe.multitrack.activity.PadEditActivity;


public final class PadRefreshGroupViewTask implements Runnable {

    public final PadEditActivity activity;

    public PadRefreshGroupViewTask(PadEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mDataGroupView.invalidate();
    }
}

package app.callbacks;

import com.dalrivio.deluxe.multitrack.activity.EditActivity;


/**
 * The sort must have set mCurrentTime before this runs, since the seek reads it.
 */
public final class SortRefreshTask implements Runnable {

    public final EditActivity activity;

    public SortRefreshTask(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // After a clip was moved, the playhead goes to the time the sort computed and the loading
        // shown for it closes.
        activity.seekAndScroll(activity.mCurrentTime);
        activity.hideLoading();
    }
}

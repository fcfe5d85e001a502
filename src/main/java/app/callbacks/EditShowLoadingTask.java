/*
 * Wraps the edit activity's showLoading call in a Runnable so it can be posted or run later.
 */
package app.callbacks;

import com.dalrivio.deluxe.multitrack.activity.EditActivity;


public final class EditShowLoadingTask implements Runnable {

    public final EditActivity activity;

    public EditShowLoadingTask(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showLoading();
    }
}

/*
 * Handles a failed export on the edit screen by hiding the loading indicator, refreshing the view
 * and showing the given message as a toast.
 */
package app.callbacks;

import com.dalrivio.deluxe.multitrack.activity.EditActivity;


public final class EditExportFailTask implements Runnable {

    public final EditActivity activity;

    public final String message;

    public EditExportFailTask(EditActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        activity.hideLoading();
        activity.onRefresh(true);
        activity.onToast(message);
    }
}

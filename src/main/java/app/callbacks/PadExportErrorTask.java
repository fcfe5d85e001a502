/*
 * Handles an export error on the pad edit screen by hiding the loading indicator, refreshing the
 * view, then showing the given message as a toast.
 */
package app.callbacks;

import com.dalrivio.deluxe.multitrack.activity.PadEditActivity;


public final class PadExportErrorTask implements Runnable {

    public final PadEditActivity activity;

    public final String message;

    public PadExportErrorTask(PadEditActivity activity, String message) {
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

package app.callbacks;

import com.dalrivio.deluxe.multitrack.activity.PadEditActivity$20;

public final class PadExportErrorTask implements Runnable {

    public final PadEditActivity$20 host;

    public final String message;

    public PadExportErrorTask(PadEditActivity$20 host, String message) {
        this.host = host;
        this.message = message;
    }

    @Override
    public void run() {
        // Loading is hidden and the view refreshed before the error message is shown.
        host.activity.hideLoading();
        host.activity.onRefresh(true);
        host.activity.onToast(message);
    }
}

package app.callbacks;

import com.dalrivio.deluxe.multitrack.activity.EditActivity$20;

public final class EditExportFailTask implements Runnable {

    public final EditActivity$20 host;

    public final String message;

    public EditExportFailTask(EditActivity$20 host, String message) {
        this.host = host;
        this.message = message;
    }

    @Override
    public void run() {
        // Loading is hidden and the view refreshed before the failure message is shown.
        host.activity.hideLoading();
        host.activity.onRefresh(true);
        host.activity.onToast(message);
    }
}

package app.callbacks;

import com.dalrivio.deluxe.multitrack.activity.EditActivity$4;

public final class EditShowLoadingTask implements Runnable {

    public final EditActivity$4 host;

    public EditShowLoadingTask(EditActivity$4 host) {
        this.host = host;
    }

    @Override
    public void run() {
        // Shows the activity's loading indicator.
        host.activity.showLoading();
    }
}

package app.callbacks;

import com.dalrivio.deluxe.multitrack.activity.PadEditActivity$3;

public final class PadShowLoadingTask implements Runnable {

    public final PadEditActivity$3 host;

    public PadShowLoadingTask(PadEditActivity$3 host) {
        this.host = host;
    }

    @Override
    public void run() {
        // Shows the activity's loading indicator.
        host.activity.showLoading();
    }
}

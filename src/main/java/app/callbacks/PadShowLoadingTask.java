package app.callbacks;

import com.dalrivio.deluxe.multitrack.activity.PadEditActivity;


/**
 * Wraps the pad edit activity's showLoading call in a Runnable so it can be posted or run later.
 */
public final class PadShowLoadingTask implements Runnable {

    public final PadEditActivity activity;

    public PadShowLoadingTask(PadEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showLoading();
    }
}

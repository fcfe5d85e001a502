package app.callbacks;

import com.dalrivio.deluxe.multitrack.activity.PadEditActivity$4;

public final class PadRefreshGroupViewTask implements Runnable {

    public final PadEditActivity$4 host;

    public PadRefreshGroupViewTask(PadEditActivity$4 host) {
        this.host = host;
    }

    @Override
    public void run() {
        // Requests a redraw of the group view; no data is changed here.
        host.activity.mDataGroupView.invalidate();
    }
}

package app.callbacks;

import com.dalrivio.deluxe.multitrack.activity.EditActivity$6;

public final class EditRefreshGroupViewTask implements Runnable {

    public final EditActivity$6 host;

    public EditRefreshGroupViewTask(EditActivity$6 host) {
        this.host = host;
    }

    @Override
    public void run() {
        // Requests a redraw of the group view; no data is changed here.
        host.activity.mDataGroupView.invalidate();
    }
}

package app.callbacks;

import com.dalrivio.deluxe.multitrack.activity.PadEditActivity$3;
import com.dalrivio.deluxe.multitrack.manager.DraftManager;

public final class PadInitCoverTask implements Runnable {

    public final PadEditActivity$3 host;

    public PadInitCoverTask(PadEditActivity$3 host) {
        this.host = host;
    }

    @Override
    public void run() {
        // Saves the current mode first so it can be restored after cover editing.
        host.activity.mLastMode = host.activity.mEditDataHandler.getEditMode();
        // 13: cover editing mode
        host.activity.mEditDataHandler.setEditMode(13);
        host.activity.initCover(DraftManager.getInstance()
                .getShortVideoInfoImp().getId(), host.activity.mEditDataHandler.getAsp(), host.activity.mEditDataHandler.getCoverInfo());
    }
}

package app.callbacks;

import com.dalrivio.deluxe.multitrack.activity.PadEditActivity;
import com.dalrivio.deluxe.multitrack.manager.DraftManager;

public final class PadInitCoverTask implements Runnable {

    public final PadEditActivity activity;

    public PadInitCoverTask(PadEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Saves the current mode first so it can be restored after cover editing.
        activity.mLastMode = activity.mEditDataHandler.getEditMode();
        // 13: cover editing mode
        activity.mEditDataHandler.setEditMode(13);
        activity.initCover(DraftManager.getInstance()
                .getShortVideoInfoImp().getId(), activity.mEditDataHandler.getAsp(), activity.mEditDataHandler.getCoverInfo());
    }
}

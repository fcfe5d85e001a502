package app.callbacks;

import com.dalrivio.deluxe.multitrack.activity.EditActivity$4;
import com.dalrivio.deluxe.multitrack.manager.DraftManager;

public final class EditCoverInitTask implements Runnable {

    public final EditActivity$4 host;

    public EditCoverInitTask(EditActivity$4 host) {
        this.host = host;
    }

    @Override
    public void run() {
        // Saves the current mode first so it can be restored after cover editing.
        host.activity.mLastMode = host.activity.mEditDataHandler.getEditMode();
        // 13: cover editing mode
        host.activity.mEditDataHandler.setEditMode(13);
        // Opens cover editing for the current draft id with its aspect and existing cover info.
        host.activity.mIEditHelper.onCover(host.activity, DraftManager
                .getInstance().getShortVideoInfoImp().getId(), host.activity.mEditDataHandler.getAsp(), host.activity.mEditDataHandler.getCoverInfo());
    }
}

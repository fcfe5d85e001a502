package app.callbacks;

import com.dalrivio.deluxe.multitrack.activity.EditActivity;
import com.dalrivio.deluxe.multitrack.manager.DraftManager;

public final class EditCoverInitTask implements Runnable {

    public final EditActivity activity;

    public EditCoverInitTask(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Saves the current mode first so it can be restored after cover editing.
        activity.mLastMode = activity.mEditDataHandler.getEditMode();
        // 13: cover editing mode
        activity.mEditDataHandler.setEditMode(13);
        // Opens cover editing for the current draft id with its aspect and existing cover info.
        activity.mIEditHelper.onCover(activity, DraftManager
                .getInstance().getShortVideoInfoImp().getId(), activity.mEditDataHandler.getAsp(), activity.mEditDataHandler.getCoverInfo());
    }
}

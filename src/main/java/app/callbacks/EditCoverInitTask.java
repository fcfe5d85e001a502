/*
 * Switches the edit activity into cover mode, then hands the current draft id, the asp value and
 * the cover info to the edit helper's cover step.
 */
package app.callbacks;

import com.dalrivio.deluxe.multitrack.activity.EditActivity;
import com.dalrivio.deluxe.multitrack.manager.DraftManager;
import com.dalrivio.deluxe.multitrack.utils.EditStaticCode;

public final class EditCoverInitTask implements Runnable {

    public final EditActivity activity;

    public EditCoverInitTask(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The current mode is saved first because the next line overwrites it, so the prior mode
        // stays available in mLastMode.
        activity.mLastMode = activity.mEditDataHandler.getEditMode();
        activity.mEditDataHandler.setEditMode(EditStaticCode.MODE_COVER);
        activity.mIEditHelper.onCover(activity, DraftManager
                .getInstance().getShortVideoInfoImp().getId(), activity.mEditDataHandler.getAsp(), activity.mEditDataHandler.getCoverInfo());
    }
}

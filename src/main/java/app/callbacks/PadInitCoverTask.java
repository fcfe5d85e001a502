/*
 * Switches the pad edit activity into cover mode and calls its own initCover with the current
 * draft id, the asp value and the cover info.
 */
package app.callbacks;

import com.dalrivio.deluxe.multitrack.activity.PadEditActivity;
import com.dalrivio.deluxe.multitrack.manager.DraftManager;
import com.dalrivio.deluxe.multitrack.utils.EditStaticCode;

public final class PadInitCoverTask implements Runnable {

    public final PadEditActivity activity;

    public PadInitCoverTask(PadEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The current mode is saved first because the next line overwrites it, so the prior mode
        // stays in mLastMode.
        activity.mLastMode = activity.mEditDataHandler.getEditMode();
        activity.mEditDataHandler.setEditMode(EditStaticCode.MODE_COVER);
        activity.initCover(DraftManager.getInstance()
                .getShortVideoInfoImp().getId(), activity.mEditDataHandler.getAsp(), activity.mEditDataHandler.getCoverInfo());
    }
}

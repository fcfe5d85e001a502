/*
 * Passes the pad edit activity's container width and height to the common style setup.
 */
package app.callbacks;

import com.dalrivio.deluxe.multitrack.activity.PadEditActivity;
import com.dalrivio.deluxe.multitrack.utils.CommonStyleUtils;

public final class PadContainerSizeTask implements Runnable {

    public final PadEditActivity activity;

    public PadContainerSizeTask(PadEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The size is read when the task runs, so it must run after layout; before layout both
        // values are 0.
        CommonStyleUtils.init(activity.mLlContainer.getWidth(),
                activity.mLlContainer.getHeight());
    }
}

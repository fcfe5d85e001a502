/*
 * When run, sets the activity's mWatermarkHandler to a new WatermarkHandler on the container, with
 * a callback to onWaterMarkRemoveImpl.
 */
package app.watermark2;

import android.widget.RelativeLayout;

import com.dalrivio.deluxe.multitrack.handler.WatermarkHandler;
import com.melrilix.videoeditor.common.ui.activity.VMBaseActivity;

public final class WatermarkHideTask implements Runnable {
    public final VMBaseActivity activity;
    public final RelativeLayout container;

    public WatermarkHideTask(VMBaseActivity activity, RelativeLayout container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public final void run() {
        if (container != null) {
            // The last argument is always false here, unlike WatermarkAttachTask, where the caller
            // chooses it.
            activity.mWatermarkHandler = new WatermarkHandler(activity, container, () -> activity.onWaterMarkRemoveImpl(), false);
        }
    }
}

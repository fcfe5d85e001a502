/*
 * When run, replaces the activity's mWatermarkHandler with a new WatermarkHandler built on the
 * given container. The handler gets the enabled flag and a callback that calls the activity's
 * onWaterMarkRemoveImpl.
 */
package app.watermark2;

import android.widget.RelativeLayout;

import com.dalrivio.deluxe.multitrack.handler.WatermarkHandler;
import com.melrilix.videoeditor.common.ui.activity.VMBaseActivity;

/**
 * 挂载新水印
 */
public final class WatermarkAttachTask implements Runnable {
    public final VMBaseActivity activity;
    public final RelativeLayout container;
    public final boolean enabled;

    public WatermarkAttachTask(VMBaseActivity activity, RelativeLayout container, boolean enabled) {
        this.activity = activity;
        this.container = container;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        // With a null container nothing is assigned, so the activity keeps its existing handler.
        if (container != null) {
            activity.mWatermarkHandler = new WatermarkHandler(activity, container, () -> activity.onWaterMarkRemoveImpl(), enabled);
        }
    }
}

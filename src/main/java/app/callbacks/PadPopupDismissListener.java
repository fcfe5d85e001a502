/*
 * When a popup closes, sets the pad edit activity window's alpha back to 1.0, which is fully
 * opaque.
 */
package app.callbacks;

import android.view.WindowManager;
import android.widget.PopupWindow;

import com.dalrivio.deluxe.multitrack.activity.PadEditActivity;

public final class PadPopupDismissListener implements PopupWindow.OnDismissListener {

    public final PadEditActivity activity;

    public PadPopupDismissListener(PadEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1.0f;
        // Changing the attributes object does not update the window by itself; setAttributes is
        // what applies the new alpha.
        activity.getWindow().setAttributes(lp);
    }
}

/*
 * When a popup closes, sets the template make activity window's alpha back to 1, which is fully
 * opaque.
 */
package app.callbacks;

import com.dalrivio.deluxe.multitrack.activity.TemplateMakeActivity;
import android.view.WindowManager;
import android.widget.PopupWindow;


public final class TemplateMakeWindowRestoreListener implements PopupWindow.OnDismissListener {

    public final TemplateMakeActivity activity;

    public TemplateMakeWindowRestoreListener(TemplateMakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1f;
        // Changing the attributes object does not update the window by itself; setAttributes is
        // what applies the new alpha.
        activity.getWindow().setAttributes(lp);
    }
}

/*
 * When a popup closes, sets the template make activity window's alpha back to 1.0, which is fully
 * opaque.
 */
package app.callbacks;

import com.dalrivio.deluxe.multitrack.activity.TemplateMakeActivity;
import android.view.WindowManager;
import android.widget.PopupWindow;


public final class TemplateMakePopupDismissListener implements PopupWindow.OnDismissListener {

    public final TemplateMakeActivity activity;

    public TemplateMakePopupDismissListener(TemplateMakeActivity activity) {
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

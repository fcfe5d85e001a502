package app.callbacks;

import android.view.WindowManager;
import android.widget.PopupWindow;

import com.dalrivio.deluxe.multitrack.activity.TemplateMakeActivity$7;

/**
 * Restores full window opacity when the popup closes, otherwise the window stays dimmed.
 */
public final class TemplateMakePopupDismissListener implements PopupWindow.OnDismissListener {

    public final TemplateMakeActivity$7 host;

    public TemplateMakePopupDismissListener(TemplateMakeActivity$7 host) {
        this.host = host;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams lp = host.activity.getWindow().getAttributes();
        lp.alpha = 1.0f;
        host.activity.getWindow().setAttributes(lp);
    }
}

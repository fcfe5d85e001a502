package app.callbacks;

import android.view.WindowManager;
import android.widget.PopupWindow;

import com.dalrivio.deluxe.multitrack.activity.TemplateMakeActivity$7;

/**
 * Restores full window opacity on dismiss, undoing dimming applied while the popup was shown.
 */
public final class TemplateMakeWindowRestoreListener implements PopupWindow.OnDismissListener {

    public final TemplateMakeActivity$7 host;

    public TemplateMakeWindowRestoreListener(TemplateMakeActivity$7 host) {
        this.host = host;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams lp = host.activity.getWindow().getAttributes();
        lp.alpha = 1f;
        host.activity.getWindow().setAttributes(lp);
    }
}

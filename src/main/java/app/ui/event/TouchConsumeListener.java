/*
 * Swallows touches; the constructor ignores its activity argument, so instances hold no state.
 */
package app.ui.event;

import com.melrilix.videoeditor.main.ui.activity.ProLicenseUpgradeActivity;

/**
 * Consumes every touch event it receives.
 */
public class TouchConsumeListener implements android.view.View.OnTouchListener {

    public TouchConsumeListener(ProLicenseUpgradeActivity activity) {
    }

    @Override
    public boolean onTouch(android.view.View view, android.view.MotionEvent event) {
        // Returning true marks each event handled, so the view's own touch handling never receives
        // it.
        return true;
    }

}

/*
 * Handles the close button of the pro promotion screen by sending a pro_promotion_close tracking
 * event with no parameters, then finishing the activity.
 */
package app.ui.event;

import android.view.View;

import com.melrilix.videoeditor.main.ui.activity.ProPromotionActivity;

import app.support.common.tracking.EventTracker;

public final class ProPromotionCloseListener implements View.OnClickListener {
    public final ProPromotionActivity activity;

    public ProPromotionCloseListener(ProPromotionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        EventTracker.getInstance().sendEvent("pro_promotion_close", null);
        activity.finish();
    }
}

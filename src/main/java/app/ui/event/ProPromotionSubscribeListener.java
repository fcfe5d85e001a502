/*
 * Starts a purchase of the promotion screen's selected product when subscribe is clicked, tagged
 * with the pro_promotion source and reporting results to the activity's billing listener.
 */
package app.ui.event;

import android.view.View;

import com.melrilix.videoeditor.main.ui.activity.ProPromotionActivity;

import app.support.common.tracking.EventTracker;
import app.billing2.LicenseController;

public final class ProPromotionSubscribeListener implements View.OnClickListener {
    public final ProPromotionActivity activity;

    public ProPromotionSubscribeListener(ProPromotionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // With no product selected the click only logs an error: no tracking event is sent and no
        // purchase starts.
        if (activity.selectedSku == null) {
            ProPromotionActivity.logger.error("mRecommendSku == null", null);
        } else {
            EventTracker.getInstance().sendEvent("pro_promotion_subscribe", null);
            LicenseController.getInstance(activity).purchaseProduct(activity, activity.selectedSku, "pro_promotion", activity.billingListener);
        }
    }
}

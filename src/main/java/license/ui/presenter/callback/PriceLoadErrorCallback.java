/*
 * Handles a failed load of the purchasable items. It logs the failure and tracks it with the
 * exception message as the reason. It then posts a PriceRefreshRunnable to the presenter's main
 * handler, so the view clears its list and shows price info on the main handler's thread.
 */
package license.ui.presenter.callback;

import app.support.tracking.EventTracker;

import com.welvelix.license.ui.presenter.LicenseUpgradePresenter;

import java.util.HashMap;

public class PriceLoadErrorCallback implements LicenseUpgradePresenter.ViewCallback {
    public final LicenseUpgradePresenter presenter;

    public void onIabItemsLoadFailed(Exception ex) {
        LicenseUpgradePresenter.logger.error("load pab iab items sku failed, error ", ex);
        EventTracker tracker = EventTracker.getInstance();
        HashMap<String, Object> params = new HashMap<>();
        params.put("result", "failure");
        // getMessage may return null, in which case the tracked reason is null.
        params.put("reason", ex.getMessage());
        tracker.trackEvent("iab_items_load_result", params);
        presenter.mainHandler.post(new PriceRefreshRunnable(this));
    }

    public PriceLoadErrorCallback(LicenseUpgradePresenter presenter) {
        this.presenter = presenter;
    }
}

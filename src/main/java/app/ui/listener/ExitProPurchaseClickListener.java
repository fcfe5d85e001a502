/*
 * Handles the purchase button of the exit prompt shown over the pro upgrade screen. It closes the
 * prompt, asks the screen's presenter to show the selected product's price for the current
 * purchase scene, and logs an "IAP_Begin" event.
 */
package app.ui.listener;

import android.view.View;

import app.billing.model.IabProduct;
import app.prefs.AppPreferences;
import app.support.analytics.EventTracker;
import app.util3.AppUtils;

import com.melrilix.videoeditor.main.ui.activity.ProLicenseUpgradeActivity;
import com.melrilix.videoeditor.main.ui.fragment.ExitProDialogFragment;

import java.util.HashMap;

public final class ExitProPurchaseClickListener implements View.OnClickListener {

    public final ExitProDialogFragment dialog;

    public ExitProPurchaseClickListener(ExitProDialogFragment fragment) {
        dialog = fragment;
    }

    @Override
    public final void onClick(View view) {
        ProLicenseUpgradeActivity hostActivity = dialog.getHostActivity();
        // Without a host activity the click does nothing at all, and no event is sent.
        if (hostActivity != null) {
            dialog.dismiss();
            // The same selectedProduct and purchase scene go both to the presenter and into the
            // event parameters.
            hostActivity.getPresenter().showPriceItem(hostActivity.selectedProduct, hostActivity.getPurchaseScene());
            EventTracker eventTracker = EventTracker.getInstance();
            HashMap<String, Object> params = new HashMap<>();
            params.put("purchase_scene", hostActivity.getPurchaseScene());
            IabProduct product = hostActivity.selectedProduct;
            // A ProSubs product reports "subs", any other product type reports "inapp", and no
            // selection reports "UNKNOWN".
            params.put("purchase_type",
                    product == null ? "UNKNOWN" : product.productType == IabProduct.ProductType.ProSubs ? "subs" : "inapp");
            // Install age in days and the launch count come from the host activity's app data.
            params.put("install_days_count", AppUtils.getDaysSinceInstall(hostActivity));
            params.put("launch_times", AppPreferences.getLaunchTimes(hostActivity));
            eventTracker.sendEvent("IAP_Begin", params);
        }
    }
}

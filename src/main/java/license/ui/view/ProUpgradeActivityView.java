/*
 * Presenter-side contract for the pro upgrade screen, covering license activation state, price
 * items, activity results and pay results; it extends Presenter.
 */
package license.ui.view;

import android.content.Intent;

import androidx.annotation.NonNull;

import app.billing.model.IabProduct;
import app.mvp.presenter.Presenter;

import com.welvelix.license.ui.presenter.LicenseUpgradePresenter;

public interface ProUpgradeActivityView extends Presenter {

    /**
     * PriceQueryCallback calls this with false once prices load, when there is no pro license or
     * order and an upgrade is available.
     */
    void setLicenseActive(boolean isActive);

    void showPriceItem(IabProduct proType, @NonNull String priceString);

    boolean handleActivityResult(int requestCode, int resultCode, Intent data);

    void onPayResult(LicenseUpgradePresenter.PromotionType promotionType, boolean isConsumePurchase);
}

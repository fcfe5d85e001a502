/*
 * Contract the upgrade screen implements for its presenter and callbacks. It covers price display,
 * pro and license status, error and warning messages, and progress and loading indicators.
 * Callbacks in this package reach it through the presenter's view field and check that field for
 * null before using it.
 */
package license.ui.view;

import android.content.Context;

import androidx.annotation.NonNull;

import app.billing.model.IabConfig;
import app.billing.model.IabProduct;
import app.mvp.view.PresentableView;

import java.util.List;

public interface LicenseUpgradeView extends PresentableView {

    void showPriceInfo();

    void showPriceList(List<IabProduct> productList, IabConfig priceInfo);

    void showProInfo();

    void showProActivated();

    void showLicenseUpdate();

    void showLicenseInfo(@NonNull String description);

    /**
     * InventoryCheckRunnable calls this with its flag when the inventory holds no purchases.
     */
    void setSubsEnabled(boolean valid);

    void showErrorMessage(String errorMsg);

    void showInvalidSubs();

    void showToast(String msg);

    void hideProgress();

    Context getContext();

    void showAppError(String errorMsg);

    void showWarning(String errorMsg);

    void clearPriceList();

    void showServiceUnavailable();

    void showQueryFailed();

    void hideLoading();
}

/*
 * Extends Presenter with calls to show products with feedback items and image files, a price per
 * product ID, a loading flag, an error message and a purchase result.
 */
package app.purchase.view;

import java.io.File;
import java.util.List;

import app.mvp.presenter.Presenter;
import feedback.log.FeedbackItem;

public interface PurchaseListener extends Presenter {

    void showProducts(String title,
                      String desc,
                      boolean isThemeVip,
                      List<FeedbackItem> feedbackList,
                      List<File> imageList);

    void showPrice(String productId, String price);

    void setLoading(boolean loading);

    void showError(String msg);

    void showPurchaseResult(String title, String description);

}

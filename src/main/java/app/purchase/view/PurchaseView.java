/*
 * Adds dismissal, a Context getter, progress visibility and message display to PresentableView.
 */
package app.purchase.view;

import android.content.Context;

import app.mvp.view.PresentableView;

public interface PurchaseView extends PresentableView {

    void dismiss();

    Context getContext();

    void setProgressVisible(boolean visible);

    void showMessage(String message);

}

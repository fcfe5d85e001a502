/*
 * Presenter contract whose single added method cancels the current operation.
 */
package app.ui.contract;

import app.mvp.presenter.Presenter;

public interface ExportPresenter extends Presenter {

    void cancelOperate();
}

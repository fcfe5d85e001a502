/*
 * Presenter contract whose single added operation loads the drafts.
 */
package app.ui.contract;

import app.mvp.presenter.Presenter;

public interface DraftPresenter extends Presenter {
    void loadDrafts();
}

/*
 * Presenter for a plain presentable view that adds nothing beyond calling ThLog.forClass for its
 * class when loaded.
 */
package com.melrilix.videoeditor.main.ui.presenter;

import app.support.ThLog;
import app.mvp.presenter.BasePresenter;
import app.mvp.presenter.Presenter;
import app.mvp.view.PresentableView;

public class TemplatePresenter extends BasePresenter<PresentableView> implements Presenter {

    static {
        ThLog.forClass(TemplatePresenter.class);
    }
}

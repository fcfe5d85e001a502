package com.melrilix.videoeditor.main.ui.presenter;

import app.support.ThLog;
import app.mvp.presenter.BasePresenter;
import app.mvp.presenter.Presenter;

public class TemplatePresenter extends BasePresenter<Object> implements Presenter {

    static {
        // The logger is created but not kept.
        ThLog.forClass(TemplatePresenter.class);
    }
}

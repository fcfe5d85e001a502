/*
 * Presenter whose one action, on cancel, asks the reward-unlock controller for the attached view's
 * context to sync its data; with no view attached the call does nothing.
 */
package com.melrilix.videoeditor.main.ui.presenter;

import com.dalrivio.ads.RewardUnlockController;

import app.support.ThLog;
import app.mvp.presenter.BasePresenter;
import app.ui.contract.ContextView;
import app.ui.contract.ExportPresenter;

public class MainNewPresenter extends BasePresenter<ContextView> implements ExportPresenter {


    static {
        ThLog.forClass(MainNewPresenter.class);
    }

    @Override
    public void cancelOperate() {
        ContextView view = (ContextView) this.view;
        if (view == null) {
            return;
        }
        RewardUnlockController.getInstance(view.getContext()).syncData();
    }
}

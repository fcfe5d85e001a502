/*
 * Presenter-backed abstract activity that obtains the TaskManager2 singleton before the base
 * onCreate runs. setupTheme fetches the singleton, reads the entry at 0 and checks it together
 * with getConfiguredThemeResId().
 */
package com.welvelix.common.ui.activity;

import android.os.Bundle;

import com.welvelix.common.ui.mvp.view.PresentableBaseActivity;

import app.task.TaskManager2;
import app.mvp.presenter.Presenter;

public abstract class ThemedBaseActivity<P extends Presenter> extends PresentableBaseActivity<P> {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        TaskManager2.getInstance();
        super.onCreate(savedInstanceState);
    }

    public void setupTheme() {
        TaskManager2 themeManager = TaskManager2.getInstance();
        getApplicationContext();

        TaskManager2.TaskEntry taskEntry = themeManager.tasks.get(0);
        if (taskEntry != null && getConfiguredThemeResId() == 0) {
        }
    }
}

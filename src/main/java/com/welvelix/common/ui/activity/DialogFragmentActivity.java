package com.welvelix.common.ui.activity;

import android.os.Bundle;

import app.mvp.presenter.Presenter;

/**
 * A see-through activity that exists to host one dialog fragment: it shows the dialog when first
 * created, and the dialog finishes it when dismissed.
 */
public abstract class DialogFragmentActivity extends ThemedBaseActivity<Presenter> {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the dialog itself, so showing it again
        // would stack a second one.
        if (savedInstanceState == null) {
            showDialogFragment();
        }
    }

    public abstract void showDialogFragment();
}

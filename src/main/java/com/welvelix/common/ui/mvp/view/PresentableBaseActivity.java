/*
 * Activity base that binds a presenter to the view through a PresenterDelegate and forwards
 * lifecycle events to it. The delegate is built from the concrete subclass's class. Its state goes
 * in and out of the saved-instance bundle under one key, and onCreate attaches the presenter to
 * this activity. start and stop follow onStart and onStop, and destroy is told whether the
 * activity is finishing.
 */
package com.welvelix.common.ui.mvp.view;

import android.os.Bundle;

import com.welvelix.common.ui.activity.WithProgressDialogActivity;

import app.mvp.binding.PresenterFactory;
import app.mvp.presenter.Presenter;
import app.mvp.view.PresentableView;
import app.mvp.view.PresenterDelegate;

/**
 * 实现了PresentableView，并连接Presenter。
 */

public abstract class PresentableBaseActivity<P extends Presenter> extends WithProgressDialogActivity implements PresentableView {
    private static final String PRESENTER_STATE_KEY = "presenter_state";
    /**
     * getClass() returns the runtime subclass here, so the factory reads the concrete activity's
     * class and not this abstract one.
     */
    private final PresenterDelegate<P> mPresenterDelegate = new PresenterDelegate<>(PresenterFactory.fromAnnotatedClass(getClass()));

    public P getPresenter() {
        return mPresenterDelegate.getPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a fresh launch there is no saved bundle, so restoreState is skipped. Otherwise it
        // runs before the presenter is first requested below.
        if (savedInstanceState != null) {
            mPresenterDelegate.restoreState(savedInstanceState.getBundle(PRESENTER_STATE_KEY));
        }

        // The return value is ignored. The presenter is then read from the delegate's field and
        // attached only when it is non-null.
        mPresenterDelegate.getPresenter();
        P presenter = mPresenterDelegate.presenter;
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    public void onDestroy() {
        // isFinishing() tells the delegate whether this destroy ends the activity or is part of a
        // recreation such as a configuration change.
        mPresenterDelegate.destroy(isFinishing());
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle state = mPresenterDelegate.saveState();
        outState.putBundle(PRESENTER_STATE_KEY, state);
    }

    @Override
    public void onStart() {
        super.onStart();
        mPresenterDelegate.start();
    }

    @Override
    public void onStop() {
        // The delegate stops before super.onStop, mirroring onStart, where start comes after
        // super.onStart.
        mPresenterDelegate.stop();
        super.onStop();
    }
}

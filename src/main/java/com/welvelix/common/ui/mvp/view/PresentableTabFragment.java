/*
 * Presenter-binding base built on TabFragment, with the same delegate wiring as the plain fragment
 * variant. A PresenterDelegate created from the concrete subclass holds the presenter. Its bundle
 * is restored in onCreate and saved under one key in onSaveInstanceState, the view is attached
 * once per creation, and start, stop and destroy track the fragment lifecycle.
 */
package com.welvelix.common.ui.mvp.view;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.welvelix.common.ui.activity.tabactivity.TabFragment;

import app.mvp.binding.PresenterFactory;
import app.mvp.presenter.Presenter;
import app.mvp.view.PresentableView;
import app.mvp.view.PresenterDelegate;

/**
 * 与PresentableFragment一致，区别是继承自TabFragment。
 */
public abstract class PresentableTabFragment<P extends Presenter> extends TabFragment implements PresentableView {
    private static final String PRESENTER_STATE_KEY = "presenter_state";
    /**
     * getClass() gives the subclass actually instantiated, so the factory sees that class.
     */
    private final PresenterDelegate<P> mPresenterDelegate = new PresenterDelegate<>(PresenterFactory.fromAnnotatedClass(getClass()));

    public P getPresenter() {
        return mPresenterDelegate.getPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // This restore runs only on recreation, and it comes before the presenter is requested
            // on the following line.
            mPresenterDelegate.restoreState(savedInstanceState.getBundle(PRESENTER_STATE_KEY));
        }

        // The result is discarded. attachView is called on the field value, and only if a
        // presenter exists.
        mPresenterDelegate.getPresenter();
        P presenter = mPresenterDelegate.presenter;
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    public void onDestroy() {
        // Whether the host activity is finishing decides what destroy does. This needs the
        // fragment to still have an activity.
        mPresenterDelegate.destroy(getActivity().isFinishing());
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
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
        // The delegate is stopped before the framework's onStop, the reverse of the start order.
        mPresenterDelegate.stop();
        super.onStop();
    }
}

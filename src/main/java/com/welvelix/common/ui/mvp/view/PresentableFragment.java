/*
 * Fragment base that binds a presenter through a PresenterDelegate, layered on ThinkFragment so
 * subclasses also get deferred dialog showing. onCreate restores the delegate's bundle and
 * attaches this fragment as the view. onSaveInstanceState writes the bundle under one key, and
 * onStart, onStop and onDestroy forward start, stop and destroy.
 */
package com.welvelix.common.ui.mvp.view;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.welvelix.common.ui.fragment.ThinkFragment;

import app.mvp.presenter.Presenter;
import app.mvp.view.PresentableView;
import app.mvp.view.PresenterDelegate;
import app.mvp.binding.PresenterFactory;

public abstract class PresentableFragment<P extends Presenter> extends ThinkFragment implements PresentableView {
    private static final String PRESENTER_STATE_KEY = "presenter_state";
    /**
     * Because getClass() is the runtime subclass, each concrete fragment supplies its own class to
     * the factory.
     */
    private final PresenterDelegate<P> mPresenterDelegate = new PresenterDelegate<>(PresenterFactory.fromAnnotatedClass(getClass()));

    public P getPresenter() {
        return mPresenterDelegate.getPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // A null saved state means first creation. Otherwise the presenter bundle is restored
            // before the presenter is requested.
            mPresenterDelegate.restoreState(savedInstanceState.getBundle(PRESENTER_STATE_KEY));
        }

        mPresenterDelegate.getPresenter();
        P presenter = mPresenterDelegate.presenter;
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    public void onDestroy() {
        // The finishing flag comes from the host activity, so a fragment removed while its
        // activity stays alive passes false. getActivity() must be non-null at this point.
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
        // Stopping comes before super.onStop, the reverse of the order in onStart.
        mPresenterDelegate.stop();
        super.onStop();
    }
}

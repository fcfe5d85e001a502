package app.mvp.view;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.mvp.binding.PresenterFactory;
import app.mvp.binding.PresenterRegistry;
import app.mvp.presenter.Presenter;

/**
 * Creates, restores and drives the presenter of one view.
 */
public class PresenterDelegate<P extends Presenter> {
    private static final String KEY_PRESENTER_ID = "presenter_id";
    private static final String KEY_PRESENTER = "presenter";

    @Nullable
    private final PresenterFactory<P> mFactory;
    @Nullable
    public P presenter;
    @Nullable
    private Bundle mState;

    public PresenterDelegate(@Nullable PresenterFactory<P> factory) {
        mFactory = factory;
    }

    @Nullable
    public P getPresenter() {
        // Without a factory nothing is created or restored, and whatever presenter holds is
        // returned.
        if (mFactory != null) {
            if (presenter == null && mState != null) {
                // A presenter kept across recreation is found by its saved id, and onCreate isn't
                // run again for it.
                presenter = PresenterRegistry.INSTANCE.getPresenter(mState.getString(KEY_PRESENTER_ID));
            }
            // If none is found, as after a process restart or with no saved state, a new one is
            // made.
            if (presenter == null) {
                try {
                    // Needs an accessible no-argument constructor. Any failure is rethrown
                    // unchecked.
                    presenter = mFactory.presenterClass.newInstance();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                // Registered before onCreate, so getId already works inside onCreate.
                PresenterRegistry.INSTANCE.add(presenter);
                presenter.onCreate(mState == null ? null : mState.getBundle(KEY_PRESENTER));
            }
            // Saved state is used only once. Later calls return the presenter already held.
            mState = null;
        }
        return presenter;
    }

    public Bundle saveState() {
        Bundle bundle = new Bundle();
        // Makes sure a presenter exists, so an id is saved even if none was ever requested. Only
        // the id is stored; the presenter object stays in the registry within this process.
        getPresenter();
        if (presenter != null) {
            bundle.putString(KEY_PRESENTER_ID, PresenterRegistry.INSTANCE.getId(presenter));
        }
        return bundle;
    }

    public void restoreState(@Nullable Bundle state) {
        // State must arrive before the presenter is created, because getPresenter reads it only
        // while presenter is null.
        if (presenter != null) {
            throw new IllegalArgumentException("onRestoreInstanceState() should be called before onResume()");
        }
        mState = state;
    }

    public void start() {
        if (presenter != null) {
            presenter.start();
        }
    }

    public void stop() {
        if (presenter != null) {
            presenter.stop();
        }
    }

    public void destroy(boolean finishing) {
        // When finishing, the presenter is detached, destroyed and dropped. Otherwise it is only
        // detached and stays in the registry for the rebuilt view.
        if (presenter != null && finishing) {
            presenter.onDetachView();
            presenter.onDestroy();
            presenter = null;
        } else if (presenter != null) {
            presenter.onDetachView();
        }
    }
}

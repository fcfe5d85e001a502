/*
 * Base presenter that turns the Presenter lifecycle calls into overridable no-op hooks and keeps
 * the attached view. The lifecycle methods are final, so subclasses extend behaviour only through
 * the on... hooks. onDestroy notifies every registered destroy listener before its own hook runs.
 */
package app.mvp.presenter;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.mvp.view.PresentableView;

import java.util.concurrent.CopyOnWriteArrayList;

public class BasePresenter<V extends PresentableView> implements Presenter {

    /**
     * Copy-on-write iteration runs over a snapshot, so a listener may add or remove listeners
     * during onDestroy without a ConcurrentModificationException.
     */
    public final CopyOnWriteArrayList<DestroyListener> destroyListeners = new CopyOnWriteArrayList<>();

    @Nullable
    public V view;

    @Override
    public void addOnDestroyListener(DestroyListener listener) {
        this.destroyListeners.add(listener);
    }

    @Override
    public final void onCreate(@Nullable Bundle bundle) {
        this.onCreated();
    }

    @Override
    public final void start() {
        this.onStarted();
    }

    @Override
    public final void onRestoreState(@Nullable Bundle bundle) {
        this.onRestored();
    }

    @Override
    public final void stop() {
    }

    @Override
    public final void attachView(PresentableView view) {
        // Unchecked cast: a view of the wrong type is not caught here, only later where V is used.
        this.view = (V) view;
        this.onViewAttached((V) view);
    }

    @Override
    public final void onDetachView() {
        // The hook runs before the field is cleared, so subclasses can still reach the view inside
        // onDetached.
        this.onDetached();
        this.view = null;
    }

    @Override
    public final void onDestroy() {
        // Listeners run before onDestroyed. Registering the same listener twice makes it run
        // twice.
        for (DestroyListener listener : this.destroyListeners) {
            listener.onDestroy();
        }
        this.onDestroyed();
    }

    public void onCreated() {
    }

    public void onRestored() {
    }

    public void onStarted() {
    }

    public void onViewAttached(V view) {
    }

    public void onDetached() {
    }

    public void onDestroyed() {
    }
}

/*
 * Lifecycle contract between a host and its presenter: view attach and detach, create, restore,
 * start, stop, destroy, and registration of destroy callbacks.
 */
package app.mvp.presenter;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.mvp.view.PresentableView;

public interface Presenter {
    void attachView(PresentableView view);

    void onDetachView();

    void onCreate(@Nullable Bundle bundle);

    void onRestoreState(@Nullable Bundle bundle);

    void start();

    void stop();

    void onDestroy();

    void addOnDestroyListener(DestroyListener listener);

    /**
     * Callback that a presenter fires when it is destroyed, as PresenterUnbinder uses it.
     */
    interface DestroyListener {
        void onDestroy();
    }
}

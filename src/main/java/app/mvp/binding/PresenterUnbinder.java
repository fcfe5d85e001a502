/*
 * Destroy listener that undoes a presenter's registration in a PresenterRegistry once that
 * presenter is destroyed, using the registry's two collections.
 */
package app.mvp.binding;

import app.mvp.presenter.Presenter;

public class PresenterUnbinder implements Presenter.DestroyListener {

    public final PresenterRegistry registry;
    public final Presenter presenter;

    public PresenterUnbinder(PresenterRegistry registry, Presenter presenter) {
        this.registry = registry;
        this.presenter = presenter;
    }

    @Override
    public void onDestroy() {
        // Removes the presenter's entry, then the value it was mapped to.
        Object listener = this.registry.listenersByPresenter.remove(this.presenter);
        this.registry.destroyListeners.remove(listener);
    }
}

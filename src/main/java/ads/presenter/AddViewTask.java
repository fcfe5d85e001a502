/*
 * Finishes placing a native ad view: the presenter's nativeRenderer adds the view, and then a
 * CloseClickListener is attached to the container, so the close control is wired only after the
 * view is in place.
 */
package ads.presenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public final class AddViewTask implements Runnable {
    public final ContainerAdPresenter presenter;
    public final Context context;
    public final View view;
    public final ViewGroup container;

    public AddViewTask(
            ContainerAdPresenter presenter,
            Context context,
            View view,
            ViewGroup container) {
        this.presenter = presenter;
        this.context = context;
        this.view = view;
        this.container = container;
    }

    @Override
    public final void run() {
        presenter.nativeRenderer.postAddToContainer(context, view);
        presenter.nativeRenderer.setCloseViewClickListener(container,
                new CloseClickListener(presenter, container));
    }
}

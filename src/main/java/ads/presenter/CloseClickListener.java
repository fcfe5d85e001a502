/*
 * Close-control handler for container presenters. The presenter's listener is cast to
 * ClosableAdListener, so any listener set on such a presenter must implement it or a click throws
 * ClassCastException.
 */
package ads.presenter;

import ads.listener.ClosableAdListener;

import android.view.View;
import android.view.ViewGroup;

// 点击关闭：清空容器并回调 onAdClosed
public final class CloseClickListener implements View.OnClickListener {
    public final ContainerAdPresenter presenter;
    public final ViewGroup container;

    public CloseClickListener(ContainerAdPresenter presenter,
                              ViewGroup container) {
        this.presenter = presenter;
        this.container = container;
    }

    @Override
    public final void onClick(View v) {
        container.removeAllViews();
        if (presenter.callback != null) {
            ((ClosableAdListener) presenter.callback).onAdClosed();
        }
    }
}

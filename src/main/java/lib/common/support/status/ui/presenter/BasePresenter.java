package lib.common.support.status.ui.presenter;

import app.mvp.view.PresentableView;

/**
 * The base presenter under the name this package's callers use.
 */
public class BasePresenter<V extends PresentableView> extends app.mvp.presenter.BasePresenter<V> {
}

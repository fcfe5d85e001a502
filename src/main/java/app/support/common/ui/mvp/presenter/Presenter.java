package app.support.common.ui.mvp.presenter;

/**
 * The presenter contract under the name this package's callers use.
 */
public interface Presenter extends app.mvp.presenter.Presenter {
}

package app.status.ui.mvp;

/**
 * The presenter contract under the name this package's callers use.
 */
public interface Presenter extends app.mvp.presenter.Presenter {
}

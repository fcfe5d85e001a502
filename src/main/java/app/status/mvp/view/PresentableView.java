package app.status.mvp.view;

/**
 * The presentable view contract under the name this package's callers use.
 */
public interface PresentableView extends app.mvp.view.PresentableView {
}

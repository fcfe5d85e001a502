package app.kit.common.ui.base.callback;

/**
 * A screen's binding to its host.
 */
public interface Callback {
}

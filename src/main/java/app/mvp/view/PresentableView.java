/*
 * Marker interface with no members that types the views a presenter can attach.
 */
package app.mvp.view;

public interface PresentableView {
}

/*
 * Declares no methods, so any class can implement it; it serves only as a type.
 */
package app.expandable.callback;

public interface ExpandableSelectionListener {
}

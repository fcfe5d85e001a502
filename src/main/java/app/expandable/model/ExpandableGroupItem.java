/*
 * Abstract group subtype whose implementations must define setExpanded for a clicked position and
 * flag.
 */
package app.expandable.model;

public abstract class ExpandableGroupItem<T> extends ExpandableGroup<T> {

    public abstract void setExpanded(int clickedPosition, boolean selected);
}

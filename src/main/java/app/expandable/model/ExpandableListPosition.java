/*
 * Mutable position record holding group, child, flat index and type, with a shared static pool.
 * obtain reuses a pooled instance after zeroing all four fields, or allocates a new one when the
 * pool is empty; equals and hashCode compare all four fields.
 */
package app.expandable.model;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class ExpandableListPosition {

    /**
     * Capacity 5 is only the starting size, not a limit; obtain only removes from the pool and
     * nothing in this class adds to it.
     */
    public static final ArrayList<ExpandableListPosition> POOL = new ArrayList<>(5);

    public int groupPos;

    public int childPos;

    public int flatListPos;

    /**
     * Zero after obtain; ExpandableListModel sets 2 for a group row and 1 for a child row.
     */
    public int type;

    public static ExpandableListPosition obtain() {
        // Locking POOL keeps the size check and removal together, so two threads cannot take the
        // same instance.
        synchronized (POOL) {
            if (POOL.size() > 0) {
                // A reused instance still holds its previous values, hence the reset of all four
                // fields.
                final ExpandableListPosition position = POOL.remove(0);
                position.groupPos = 0;
                position.childPos = 0;
                position.flatListPos = 0;
                position.type = 0;
                return position;
            } else {
                return new ExpandableListPosition();
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same class, so a subclass instance never equals this one.
        if (o == null || ExpandableListPosition.class != o.getClass()) return false;

        final ExpandableListPosition that = (ExpandableListPosition) o;

        if (groupPos != that.groupPos) return false;
        if (childPos != that.childPos) return false;
        if (flatListPos != that.flatListPos) return false;
        return type == that.type;
    }

    @Override
    public int hashCode() {
        int result = groupPos;
        result = 31 * result + childPos;
        result = 31 * result + flatListPos;
        result = 31 * result + type;
        return result;
    }

    @NonNull
    @Override
    public String toString() {
        return "ExpandableListPosition{" +
                "groupPos=" + groupPos +
                ", childPos=" + childPos +
                ", flatListPos=" + flatListPos +
                ", type=" + type +
                '}';
    }
}

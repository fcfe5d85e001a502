/*
 * Maps between flat row indexes and group/child positions over a list of groups with one expanded
 * flag per group. getFlatPosition, getExpandablePosition and getVisibleItemCount each walk the
 * groups in order, calling countGroupRows for every group passed and counting one flat row per
 * group. Because countGroupRows indexes the expanded array, any group index past that array's
 * length throws ArrayIndexOutOfBoundsException.
 */
package app.expandable.model;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Objects;

public class ExpandableListModel<T> {

    public final List<? extends ExpandableGroup<T>> groups;
    /**
     * One flag per group, sized from groups at construction and never resized, so groups added to
     * the list later have no entry.
     */
    public final boolean[] expanded;

    /**
     * Every group starts in the same state, defaultExpanded.
     */
    public ExpandableListModel(@NonNull List<? extends ExpandableGroup<T>> groups, boolean defaultExpanded) {
        this.groups = groups;
        this.expanded = new boolean[groups.size()];
        for (int i = 0; i < groups.size(); i++) {
            expanded[i] = defaultExpanded;
        }
    }

    /**
     * Counts one row per group before pos.groupPos, so the result equals groupPos, e.g. groupPos 3
     * gives 3, and a negative groupPos gives 0; childPos is not read.
     */
    public int getFlatPosition(@NonNull ExpandableListPosition pos) {
        int groupPos = pos.groupPos;
        int flatPos = 0;
        for (int i = 0; i < groupPos; i++) {
            countGroupRows(i);
            flatPos++;
        }
        return flatPos;
    }

    @NonNull
    public ExpandableListPosition getExpandablePosition(final int flatPosition) {
        int currentFlatPosition = flatPosition;
        final int groupSize = groups.size();
        for (int i = 0; i < groupSize; i++) {
            countGroupRows(i);
            // Flat position refers to group
            if (currentFlatPosition == 0) {
                final ExpandableListPosition position = ExpandableListPosition.obtain();
                position.type = 2;
                position.groupPos = i;
                position.childPos = -1;
                position.flatListPos = flatPosition;
                return position;
            }
            // Otherwise, flat position refers to one of the children
            if (currentFlatPosition < 1) {
                final ExpandableListPosition position = ExpandableListPosition.obtain();
                position.type = 1;
                position.groupPos = i;
                position.childPos = currentFlatPosition - 1;
                position.flatListPos = flatPosition;
                return position;
            }
            currentFlatPosition--;
        }

        // Reached when flatPosition is at least the group count, e.g. 3 with three groups, or for
        // any position when there are no groups.
        throw new RuntimeException("Unknown state, flatPosition: " + flatPosition + ", groupSize: "
                + groups.size() + ", visibleItemCount: " +
                getVisibleItemCount());
    }

    /**
     * One row per group, so an empty groups list gives 0.
     */
    public int getVisibleItemCount() {
        int sum = 0;
        final int groupSize = groups.size();
        for (int i = 0; i < groupSize; i++) {
            countGroupRows(i);
            sum++;
        }
        return sum;
    }

    /**
     * Returns 1 for a collapsed group.
     */
    public final int countGroupRows(int groupIndex) {
        if (expanded[groupIndex]) {
            Objects.requireNonNull(groups.get(groupIndex));
            throw null;
        }
        return 1;
    }

}

/*
 * Base group type with no state; toString always prints literal null for both title and items.
 */
package app.expandable.model;

import androidx.annotation.NonNull;

public class ExpandableGroup<T> {

    @NonNull
    @Override
    public String toString() {
        return "ExpandableGroup{" +
                "title='" + null + '\'' +
                ", items=" + null +
                '}';
    }
}

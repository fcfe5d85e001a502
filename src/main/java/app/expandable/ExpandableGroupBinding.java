/*
 * Holder that pairs an ExpandableListModel with an ExpandableStateListener, storing both exactly
 * as given in public final fields.
 */
package app.expandable;

import androidx.annotation.NonNull;

import app.expandable.callback.ExpandableStateListener;
import app.expandable.model.ExpandableListModel;

public class ExpandableGroupBinding<T> {

    public final ExpandableListModel<T> list;
    public final ExpandableStateListener listener;

    public ExpandableGroupBinding(@NonNull ExpandableListModel<T> list,
                                  @NonNull ExpandableStateListener listener) {
        this.list = list;
        this.listener = listener;
    }
}

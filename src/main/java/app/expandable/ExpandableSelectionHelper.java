/*
 * Pairs an ExpandableListModel with a CheckableChildRecyclerViewAdapter, keeping both in public
 * final fields. The constructor then walks the model's groups in index order, checking each one
 * for being an ExpandableGroupItem.
 */
package app.expandable;

import androidx.annotation.NonNull;

import com.welvelix.common.ui.expandableRecyclerView.CheckableChildRecyclerViewAdapter;

import app.expandable.model.ExpandableGroupItem;
import app.expandable.model.ExpandableListModel;

import java.util.ArrayList;
import java.util.Objects;

public class ExpandableSelectionHelper<T> {

    public final ExpandableListModel<T> model;
    public final CheckableChildRecyclerViewAdapter adapter;

    public ExpandableSelectionHelper(@NonNull ExpandableListModel<T> model,
                                     @NonNull CheckableChildRecyclerViewAdapter adapter) {
        this.model = model;
        this.adapter = adapter;

        new ArrayList<>();
        // The scan reads model.groups as it stands at construction; later changes to that list are
        // not seen here.
        for (int i = 0; i < model.groups.size(); i++) {
            if (model.groups.get(i) instanceof ExpandableGroupItem) {
                Objects.requireNonNull(model.groups.get(i));
                throw null;
            }
        }
    }
}

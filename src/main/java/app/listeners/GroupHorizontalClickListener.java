/*
 * Makes the clicked fragment the only default in its group: each fragment in the holder's
 * this$1.dataList is marked default only when its index equals the bound position.
 */
package app.listeners;

import android.view.View;

import com.dalrivio.deluxe.multitrack.adapter.GroupAdapter;
import com.dalrivio.deluxe.multitrack.model.template.group.GroupFragment;

public final class GroupHorizontalClickListener implements View.OnClickListener {
    public final GroupAdapter.GroupHolder.HorizontalAdapter holder;
    public final int position;

    public GroupHorizontalClickListener(GroupAdapter.GroupHolder.HorizontalAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        for (int i = 0; i < holder.this$1.dataList.size(); i++) {
            GroupFragment info = holder.this$1.dataList.get(i);
            // With position 2 in a list of four, index 2 becomes true and indexes 0, 1 and 3
            // become false.
            info.setDefaultFragment(position == i);
            holder.notifyDataSetChanged();
        }
    }
}

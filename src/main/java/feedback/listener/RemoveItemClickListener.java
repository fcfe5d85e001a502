/*
 * Removes the clicked attachment and issues the RecyclerView notifications that keep the row count
 * consistent with the list.
 */
package feedback.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.feedback.ui.activity.FeedbackActivity;

/**
 * 点击列表项的删除按钮，移除该项.
 */
public final class RemoveItemClickListener implements View.OnClickListener {

    public final FeedbackActivity.AttachmentAdapter adapter;
    public final FeedbackActivity.AttachmentViewHolder viewHolder;

    public RemoveItemClickListener(final FeedbackActivity.AttachmentAdapter adapter,
                                   final FeedbackActivity.AttachmentViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(final View v) {
        // NO_POSITION means the holder is not currently bound to a position, so the click is
        // ignored.
        final int position = viewHolder.getBindingAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            // Measured before removal: true when the item count equals the number of attachments.
            final boolean full = adapter.getItemCount() == adapter.attachments.size();
            adapter.attachments.remove(position);
            // Position 3 is reported as changed instead of removed; elsewhere the row is removed,
            // and if the list was full a row is inserted at the new end, e.g. removing index 1 of
            // 4 full rows removes 1 and inserts at 3.
            if (position == 3) {
                adapter.notifyItemChanged(position);
            } else {
                adapter.notifyItemRemoved(position);
                if (full) {
                    adapter.notifyItemInserted(adapter.attachments.size());
                }
            }
        }
    }
}

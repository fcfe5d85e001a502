/*
 * Checkbox handler for a draft row: it stores the new checked state on the row's DraftItem and,
 * when the adapter has a listener, writes the count of checked drafts into the draft activity's
 * title.
 */
package app.ui.clicklistener;

import android.widget.CompoundButton;

import com.melrilix.videoeditor.main.ui.activity.DraftActivity;
import com.melrilix.videoeditor.main.ui.adapter.DraftAdapter;

import app.model.DraftItem;
import app.ui.event.DraftAdapterListener;

import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

public final class DraftCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final DraftAdapter.ViewHolder viewHolder;

    public DraftCheckedChangeListener(DraftAdapter.ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onCheckedChanged(CompoundButton view, boolean selected) {
        DraftAdapter.ViewHolder holder = viewHolder;
        // Writes the state into the adapter's drafts list at the holder's current position, so the
        // recount below already includes this change.
        holder.adapter.drafts.get(holder.getAdapterPosition()).checked = selected;
        DraftAdapter adapter = holder.adapter;
        DraftAdapter.DraftListener adapterListener = adapter.listener;
        if (null != adapterListener) {
            // Recounted over all drafts on each change; for example, three checked items put 3
            // into the title's format string.
            int checkedCount = 0;
            List<DraftItem> items = adapter.drafts;
            for (DraftItem item : items) {
                if(item.checked) {
                    checkedCount++;
                }
            }
            DraftActivity activity = ((DraftAdapterListener)adapterListener).activity;
            activity.titleText.setText(activity.getString(R.string.a4q, checkedCount));
        }
    }
}

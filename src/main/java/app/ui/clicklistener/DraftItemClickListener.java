/*
 * Row click handler in the draft list: it logs tracking events, records the clicked DraftItem as
 * the draft activity's selectedDraft, and opens a DraftOperateFragment whose listener acts on that
 * draft.
 */
package app.ui.clicklistener;

import android.view.View;

import com.melrilix.videoeditor.main.ui.activity.DraftActivity;
import com.melrilix.videoeditor.main.ui.adapter.DraftAdapter;
import com.melrilix.videoeditor.main.ui.dialog.DraftOperateFragment;

import app.model.DraftItem;
import app.support.EventTracker;
import app.ui.event.DraftAdapterListener;
import app.ui.event.DraftOperateListener;

public final class DraftItemClickListener implements View.OnClickListener {

    public final DraftAdapter.ViewHolder viewHolder;

    public DraftItemClickListener(DraftAdapter.ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        DraftAdapter.ViewHolder holder = viewHolder;
        // This event is sent on every click, even when the adapter has no listener; the second
        // event is sent only when it has one.
        EventTracker.getInstance().sendEvent("click_edit_project", null);
        DraftAdapter adapter = holder.adapter;
        DraftAdapter.DraftListener adapterListener = adapter.listener;
        if (null != adapterListener) {
            holder.getAdapterPosition();
            DraftItem draft = adapter.drafts.get(holder.getAdapterPosition());
            EventTracker.getInstance().sendEvent("click_delete_more", null);
            DraftActivity activity = ((DraftAdapterListener) adapterListener).activity;
            // Set before the fragment opens, so the activity already holds the chosen draft while
            // the operation dialog is showing.
            activity.selectedDraft = draft;
            DraftOperateFragment fragment = DraftOperateFragment.newInstance();
            fragment.setOnDraftOpListener(new DraftOperateListener(activity, draft, true));
            fragment.showSafely(activity, "DraftOperateFragment1");
        }
    }
}

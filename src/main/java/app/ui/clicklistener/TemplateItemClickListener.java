/*
 * Template row click handler on the main screen. It logs a tap event with the template's id and
 * name. It then stores the position, the template list and a pending TEMPLATES_ITEM action on the
 * activity before asking the activity's ads helper to show an ad if needed.
 */
package app.ui.clicklistener;

import android.view.View;

import com.dalrivio.publik.model.bean.DataBean;
import com.melrilix.videoeditor.main.ui.activity.MainActivity;
import com.melrilix.videoeditor.main.ui.adapter.AETemplateAdapter;

import app.support.EventTracker;
import app.ui.event.AETemplateAdapterListener;

import java.util.HashMap;
import java.util.List;

public final class TemplateItemClickListener implements View.OnClickListener {

    public final AETemplateAdapter.ViewHolder viewHolder;

    public TemplateItemClickListener(AETemplateAdapter.ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        AETemplateAdapter.ViewHolder holder = viewHolder;
        AETemplateAdapter.TemplateListener adapterListener = holder.adapter.listener;
        if (null != adapterListener) {
            int position = holder.getAdapterPosition();
            List<DataBean> templates = holder.adapter.templates;
            MainActivity activity = ((AETemplateAdapterListener) adapterListener).activity;
            EventTracker tracker = EventTracker.getInstance();
            HashMap<String, Object> params = new HashMap<>();
            params.put("id", templates.get(position).getUfid());
            params.put("name", templates.get(position).getName());
            tracker.sendEvent("tap_entry_item_template", params);
            activity.templatePosition = position;
            activity.templateList = templates;
            // These three fields are set before showAdsIfNeeded, so they are already in place when
            // that call runs.
            activity.pendingAction = MainActivity.PendingAction.TEMPLATES_ITEM;
            activity.adsHelper.showAdsIfNeeded();
        }
    }
}

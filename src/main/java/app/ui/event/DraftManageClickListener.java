package app.ui.event;

import android.view.View;

import com.melrilix.videoeditor.main.ui.activity.DraftActivity;

import java.util.Objects;

import magicvideo.videoeditor.videomaker.videocollage.R;
import app.support.common.tracking.EventTracker;

/**
 * Enters manage (multi-select) mode on the draft list.
 *
 * Manage mode UI: deleteView hidden, confirmView and cancelView shown,
 * adapter toggled to manage mode, title set with a count of 0.
 */
public final class DraftManageClickListener implements View.OnClickListener {

    private final DraftActivity activity;

    public DraftManageClickListener(DraftActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Objects.requireNonNull(activity);
        // The event is sent before the views switch to manage mode.
        EventTracker.getInstance().sendEvent("click_manage_project", null);
        activity.deleteView.setVisibility(View.GONE);
        activity.confirmView.setVisibility(View.VISIBLE);
        activity.cancelView.setVisibility(View.VISIBLE);
        activity.draftAdapter.setManageMode(true);
        // Starts the selection count at 0 because no drafts are chosen yet.
        activity.titleText.setText(
                activity.getString(R.string.a4q, 0));
    }
}

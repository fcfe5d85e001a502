package app.ui.event;

import android.view.View;

import com.melrilix.videoeditor.main.ui.activity.DraftActivity;

import java.util.Objects;

import app.support.common.tracking.EventTracker;

/**
 * Cancels draft manage mode and restores the normal view state.
 *
 * Restores: deleteView visible, confirmView hidden, cancelView hidden,
 * exits adapter manage mode. Does not modify titleText.
 */
public final class DraftCancelManageListener implements View.OnClickListener {

    private final DraftActivity activity;

    public DraftCancelManageListener(DraftActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Objects.requireNonNull(activity);
        // The event is sent before the views change, with no parameters.
        EventTracker.getInstance().sendEvent("click_cancel_manage", null);
        activity.deleteView.setVisibility(View.VISIBLE);
        activity.confirmView.setVisibility(View.GONE);
        activity.cancelView.setVisibility(View.GONE);
        // Leaves the title text as it was in manage mode.
        activity.draftAdapter.setManageMode(false);
    }
}

/*
 * Handles the media picker's back control by logging an analytics event and then running
 * SelectMediaActivity's back handling.
 */
package app.recorder;

import android.view.View;

import com.dalrivio.publik.SelectMediaActivity;

import app.support.analytics.EventTracker;

public final class SelectMediaBackListener implements View.OnClickListener {
    public final SelectMediaActivity activity;

    public SelectMediaBackListener(SelectMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The event goes out before onBackPressed, so it is recorded even if going back finishes
        // the activity; the null argument sends no extra parameters.
        EventTracker.getInstance().sendEvent("click_media_select_back", null);
        activity.onBackPressed();
    }
}

/*
 * Forwards a view click to RecorderActivity.onFilterListCtrlClick, leaving it to the activity to
 * show or hide the filter list.
 */
package app.recorder;

import android.view.View;

import com.dalrivio.publik.RecorderActivity;

public final class RecorderFilterListener implements View.OnClickListener {
    public final RecorderActivity activity;

    public RecorderFilterListener(RecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onFilterListCtrlClick();
    }
}

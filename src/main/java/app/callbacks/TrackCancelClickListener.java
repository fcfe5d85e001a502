/*
 * Click handler that cancels one track group, by its index, in the template make activity's
 * adapter, then closes the activity's popup window.
 */
package app.callbacks;

import com.dalrivio.deluxe.multitrack.activity.TemplateMakeActivity;
import android.view.View;


public final class TrackCancelClickListener implements View.OnClickListener {

    public final TemplateMakeActivity activity;

    /**
     * Fixed when the listener is built, so each group needs its own listener instance.
     */
    public final int groupIndex;

    public TrackCancelClickListener(TemplateMakeActivity activity, int groupIndex) {
        this.activity = activity;
        this.groupIndex = groupIndex;
    }

    @Override
    public void onClick(View v) {
        activity.mTrackInfoAdapter.cancelGroup(groupIndex);
        activity.popupWindow.dismiss();
    }
}

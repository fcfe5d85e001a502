package app.callbacks;

import android.view.View;

import com.dalrivio.deluxe.multitrack.activity.TemplateMakeActivity$7;

public final class TrackCancelClickListener implements View.OnClickListener {

    public final TemplateMakeActivity$7 host;

    public final int groupIndex;

    public TrackCancelClickListener(TemplateMakeActivity$7 host, int groupIndex) {
        this.host = host;
        this.groupIndex = groupIndex;
    }

    /**
     * Cancels the group captured at construction, then closes the popup; the index is not
     * rechecked here.
     */
    @Override
    public void onClick(View v) {
        host.activity.mTrackInfoAdapter.cancelGroup(groupIndex);
        host.popupWindow.dismiss();
    }
}

/*
 * Click handler that starts the pro upgrade flow from the edit activity with the fixed source tag
 * video_edit.
 */
package app.callbacks;

import android.view.View;

import com.dalrivio.deluxe.multitrack.activity.EditActivity;

public final class EditProUpgradeClickListener implements View.OnClickListener {

    public final EditActivity activity;

    public EditProUpgradeClickListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startProUpgrade("video_edit");
    }
}

/*
 * Dialog button listener that, on any button, returns the video edit activity to its last menu
 * selection.
 */
package app.video.edit;

import android.content.DialogInterface;

import com.dalrivio.pro.VideoEditActivity;

public final class VideoEditMenuDialogClick implements DialogInterface.OnClickListener {

    public final VideoEditActivity.MenuReturnListener target;

    public VideoEditMenuDialogClick(VideoEditActivity.MenuReturnListener target) {
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The activity is reached through target.parent.activity, so both links must be non-null
        // when the button is pressed; the button index is ignored.
        target.parent.activity.returnToMenuLastSelection();
    }

}

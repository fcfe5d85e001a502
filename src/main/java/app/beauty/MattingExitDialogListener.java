/*
 * Dialog button listener that finishes the matting activity and then dismisses the clicked dialog;
 * the which argument is ignored, so every button exits.
 */
package app.beauty;

import android.content.DialogInterface;

import com.dalrivio.lite.VideoMattingActivity;

public final class MattingExitDialogListener implements DialogInterface.OnClickListener {

    public final VideoMattingActivity activity;

    public MattingExitDialogListener(VideoMattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
        dialog.dismiss();
    }

}

package app.beauty;

import android.content.DialogInterface;

import com.dalrivio.lite.VideoMattingActivity;

public final class MattingDialogNoopListener implements DialogInterface.OnClickListener {

    public final static MattingDialogNoopListener INSTANCE = new MattingDialogNoopListener();

    /**
     * Shared listener with no effect on a click. The read value is never used.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only reads the constant; the click does nothing else
        int requestCode = VideoMattingActivity.REQUESTCODE_FOR_BG;
    }

}

package app.beauty;

import android.content.DialogInterface;

import com.dalrivio.lite.BeautyActivity;

public final class BeautyDialogNoopListener implements DialogInterface.OnClickListener {

    public final static BeautyDialogNoopListener INSTANCE = new BeautyDialogNoopListener();

    /**
     * Shared listener whose click neither dismisses the dialog nor changes any state.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only reads the field; the click does nothing else
        int requestCode = BeautyActivity.REQUEST_CODE;
    }

}

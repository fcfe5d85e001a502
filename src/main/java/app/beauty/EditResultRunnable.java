/*
 * Closes the loading dialog and, when a result URI exists, returns it to the caller as the
 * "edit_result" string extra with RESULT_OK, then finishes the activity.
 */
package app.beauty;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dalrivio.lite.BeautyActivity;
import com.dalrivio.publik.utils.SysAlertDialog;

public final class EditResultRunnable implements Runnable {

    public final Uri resultUri;

    public final BeautyActivity activity;

    public EditResultRunnable(BeautyActivity activity,
                       Uri resultUri) {
        this.activity = activity;
        this.resultUri = resultUri;
    }

    @Override
    public void run() {
        SysAlertDialog.cancelLoadingDialog();
        // With a null URI only the loading dialog is closed: no result is set and the activity
        // stays open.
        if (resultUri != null) {
            Intent it = new Intent();
            it.putExtra("edit_result", resultUri.toString());
            activity.setResult(Activity.RESULT_OK, it);
            activity.finish();
        }
    }

}

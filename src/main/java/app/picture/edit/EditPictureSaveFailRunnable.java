/*
 * Runnable that reports a failed picture save: it closes the loading dialog through
 * SysAlertDialog, then shows the photo_save_fail string as a toast through the edit activity.
 */
package app.picture.edit;

import com.dalrivio.pro.picture.EditPictureActivity;
import com.dalrivio.publik.R;
import com.dalrivio.publik.utils.SysAlertDialog;

public final class EditPictureSaveFailRunnable implements Runnable {

    public final EditPictureActivity activity;

    public EditPictureSaveFailRunnable(EditPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The loading dialog is cancelled before the toast is shown.
        SysAlertDialog.cancelLoadingDialog();
        activity.onToast(activity.getString(R.string.photo_save_fail));
    }

}

/*
 * Task for a failed photo save: it first hides the shared loading dialog, then shows the localized
 * photo_save_fail message through the activity's toast helper.
 */
package app.picture;

import com.dalrivio.deluxe.multitrack.demo.picture.EditPictureActivity;
import com.dalrivio.deluxe.multitrack.utils.SysAlertDialog;
import com.dalrivio.publik.R;

public final class PictureSaveFailRunnable implements Runnable {

    public final EditPictureActivity activity;

    public PictureSaveFailRunnable(EditPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SysAlertDialog.cancelLoadingDialog();
        activity.onToast(activity.getString(R.string.photo_save_fail));
    }
}

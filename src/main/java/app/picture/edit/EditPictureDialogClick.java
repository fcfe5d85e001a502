package app.picture.edit;

import android.content.DialogInterface;

import com.dalrivio.pro.picture.EditPictureActivity;

/**
 * Shared stateless listener; it only reads the picture path.
 */
public final class EditPictureDialogClick implements DialogInterface.OnClickListener {

    public static final EditPictureDialogClick instance = new EditPictureDialogClick();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String path = EditPictureActivity.PICTURE_PATH;
    }

}

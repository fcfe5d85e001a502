/*
 * The one static instance can be passed wherever a dialog button needs a non-null listener that
 * does no extra work.
 */
package app.picture.edit;

import android.content.DialogInterface;

/**
 * Shared stateless listener; the click does nothing.
 */
public final class EditPictureDialogClick implements DialogInterface.OnClickListener {

    public static final EditPictureDialogClick instance = new EditPictureDialogClick();

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}

/*
 * Provides one static dialog listener whose click ignores its arguments and does nothing.
 */
package app.video.edit;

import android.content.DialogInterface;

public final class EmptyDialogClick implements DialogInterface.OnClickListener {

    public static final EmptyDialogClick instance = new EmptyDialogClick();

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}

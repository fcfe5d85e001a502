/*
 * Closes whichever dialog it is attached to; the single stateless shared instance serves every
 * dialog that needs a plain dismiss button.
 */
package app.audio;

import android.content.DialogInterface;

public final class AudioDialogDismissListener implements DialogInterface.OnClickListener {
    public static final AudioDialogDismissListener instance = new AudioDialogDismissListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

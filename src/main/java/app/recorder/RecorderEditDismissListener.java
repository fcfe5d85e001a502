/*
 * Closes whichever dialog it is attached to; the single stateless shared instance is reused by
 * every dialog that needs it.
 */
package app.recorder;

import android.content.DialogInterface;

public final class RecorderEditDismissListener implements DialogInterface.OnClickListener {
    public static final RecorderEditDismissListener instance = new RecorderEditDismissListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

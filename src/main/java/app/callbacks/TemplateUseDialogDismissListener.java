/*
 * Dialog button handler whose only effect is to close the clicked dialog; it keeps no state, so
 * one static instance is reused.
 */
package app.callbacks;

import android.content.DialogInterface;

public final class TemplateUseDialogDismissListener implements DialogInterface.OnClickListener {

    public static final TemplateUseDialogDismissListener instance
            = new TemplateUseDialogDismissListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

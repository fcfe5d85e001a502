/*
 * Stateless dialog button listener whose onClick does nothing, shared as one INSTANCE because it
 * holds no state.
 */
package app.demo.listeners;

import android.content.DialogInterface;

public final class RemoveWatermarkNoopDialogListener implements DialogInterface.OnClickListener {

    public static final RemoveWatermarkNoopDialogListener INSTANCE =
            new RemoveWatermarkNoopDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}

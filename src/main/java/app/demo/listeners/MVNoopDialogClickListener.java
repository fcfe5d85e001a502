/*
 * Stateless dialog button listener with an empty onClick, shared as one INSTANCE because it keeps
 * no per-dialog data.
 */
package app.demo.listeners;

import android.content.DialogInterface;

public final class MVNoopDialogClickListener implements DialogInterface.OnClickListener {

    public static final MVNoopDialogClickListener INSTANCE = new MVNoopDialogClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}

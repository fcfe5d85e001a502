/*
 * Dialog button listener that ignores clicks; it has no fields, so one shared INSTANCE serves
 * every use.
 */
package app.demo.listeners;

import android.content.DialogInterface;

public final class MVNoopDialogListener implements DialogInterface.OnClickListener {

    public static final MVNoopDialogListener INSTANCE = new MVNoopDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}

/*
 * Stateless dialog button listener that ignores its click, exposed as the single shared INSTANCE
 * for reuse across dialogs.
 */
package app.demo.listeners;

import android.content.DialogInterface;

public final class CoverNoopDialogListener implements DialogInterface.OnClickListener {

    public static final CoverNoopDialogListener INSTANCE = new CoverNoopDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}

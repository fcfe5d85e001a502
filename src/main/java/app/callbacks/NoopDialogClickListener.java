/*
 * Shared dialog button listener with an empty body, for buttons that need no action of their own.
 */
package app.callbacks;

import android.content.DialogInterface;

public final class NoopDialogClickListener implements DialogInterface.OnClickListener {
    public static final NoopDialogClickListener instance = new NoopDialogClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}

/*
 * Shared dialog button listener whose click does nothing; the singleton INSTANCE suffices because
 * it holds no state.
 */
package app.beauty;

import android.content.DialogInterface;

public final class NoopDialogListener implements DialogInterface.OnClickListener {

    public final static NoopDialogListener INSTANCE = new NoopDialogListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}

/*
 * Dialog button handler whose only effect is dismissing the dialog; the shared INSTANCE carries no
 * state, so any dialog may reuse it.
 */
package app.draft;

import android.content.DialogInterface;

public final class DraftFragmentPositiveListener implements DialogInterface.OnClickListener {
    public static final DraftFragmentPositiveListener INSTANCE = new DraftFragmentPositiveListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

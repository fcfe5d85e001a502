/*
 * Button handler that dismisses the dialog and does nothing else; the single INSTANCE holds no
 * state, so it can be reused.
 */
package app.draft;

import android.content.DialogInterface;

public final class DraftFragmentNegativeListener implements DialogInterface.OnClickListener {
    public static final DraftFragmentNegativeListener INSTANCE = new DraftFragmentNegativeListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

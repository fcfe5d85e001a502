/*
 * Dismisses the dialog fragment registered under a tag in an activity's support fragment manager.
 * Nothing happens if no fragment has that tag.
 */
package app.util3;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;

import app.support.ThLog;

public class DialogDismisser {
    public static final ThLog LOG = ThLog.forClass(DialogDismisser.class);


    public static void dismissDialog(FragmentActivity activity, String tag) {
        FragmentManager fm = activity.getSupportFragmentManager();

        // If a fragment with this tag is not a DialogFragment, the cast throws ClassCastException.
        DialogFragment dialogFragment = (DialogFragment) fm.findFragmentByTag(tag);
        if (dialogFragment == null) {
            return;
        }
        // ThinkDialogFragment closes through its own dismissSafely with the activity. Any other
        // dialog calls dismiss(), and an exception from it is logged rather than propagated.
        if (dialogFragment instanceof ThinkDialogFragment) {
            ((ThinkDialogFragment) dialogFragment).dismissSafely(activity);
        } else {
            try {
                dialogFragment.dismiss();
            } catch (Exception e) {
                LOG.error(null, e);
            }
        }
    }
}

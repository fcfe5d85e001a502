/*
 * Runnable that defers showing a DialogFragment on the stored activity under the given tag.
 */
package app.activity.lifecycle;

import androidx.fragment.app.DialogFragment;

import com.welvelix.common.activity.ThinkActivity;

public final class DialogShowTask implements Runnable {
    public final ThinkActivity activity;
    public final DialogFragment dialog;
    public final String tag;
    public DialogShowTask(ThinkActivity activity, DialogFragment dialog, String tag) {
        this.activity = activity;
        this.dialog = dialog;
        this.tag = tag;
    }
    @Override
    public final void run() {
        // The fragment manager is fetched when the task runs, not when it is built.
        this.dialog.show(this.activity.getSupportFragmentManager(), this.tag);
    }
}

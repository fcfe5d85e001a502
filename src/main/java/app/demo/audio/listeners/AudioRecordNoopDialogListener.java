/*
 * Dialog button listener whose onClick does nothing; it holds no state, so the one shared INSTANCE
 * can serve any number of dialogs.
 */
package app.demo.audio.listeners;

import android.content.DialogInterface;

public final class AudioRecordNoopDialogListener implements DialogInterface.OnClickListener {

    public static final AudioRecordNoopDialogListener INSTANCE =
            new AudioRecordNoopDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}

package editor.listeners.effects;

import android.content.DialogInterface;

import com.dalrivio.deluxe.multitrack.fragment.edit.AudioFragment;

/**
 * Closes the dialog for any button; one shared INSTANCE.
 */
public final class AudioDismissListener
        implements DialogInterface.OnClickListener {

    public static final AudioDismissListener INSTANCE = new AudioDismissListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Reads a static of AudioFragment only; the value is unused.
        int i3 = AudioFragment.CLASS_INIT_MARKER;
        dialogInterface.dismiss();
    }
}

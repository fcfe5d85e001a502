/*
 * Maps the item picked in the reverse dialog to an audio type and hands it to the reverse dialog
 * callback.
 */
package app.edit.callback;

import android.content.DialogInterface;

import com.dalrivio.deluxe.multitrack.handler.ReverseHandler;

public final class ReverseAudioTypeDialogListener implements DialogInterface.OnClickListener {

    public final ReverseHandler.IReverseDialogCallback callback;

    public ReverseAudioTypeDialogListener(ReverseHandler.IReverseDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Item 0 selects audio type 1, item 2 selects type 2, any other item type 0.
        int audioType = 2;
        if (which == 0) {
            audioType = 1;
        } else if (which != 2) {
            audioType = 0;
        }
        // With no callback the choice is dropped. For example, which 1 falls to type 0, and which
        // 2 keeps the default 2.
        if (callback != null) {
            callback.onAudioType(audioType);
        }
    }
}

/*
 * Maps the position picked in a dialog's item list to an audio-type code and passes it to the
 * reverse dialog callback, if one was given.
 */
package app.reverse.dialogs;

import android.content.DialogInterface;

import com.dalrivio.deluxe.multitrack.handler.ReverseHandler;

public final class ReverseAudioTypeClickListener implements DialogInterface.OnClickListener {
	public final ReverseHandler.IReverseDialogCallback callback;

	public ReverseAudioTypeClickListener(ReverseHandler.IReverseDialogCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		int state = ReverseHandler.state;
		int audioType;
		// Positions 0 and 1 are swapped (0 gives 1, 1 gives 0), 2 stays 2, and any other position
		// gives 0.
		switch (which) {
			case 0:
				audioType = 1;
				break;
			case 1:
				audioType = 0;
				break;
			case 2:
				audioType = 2;
				break;
			default:
				audioType = 0;
				break;
		}
		if (null != callback) {
			callback.onAudioType(audioType);
		}
	}
}

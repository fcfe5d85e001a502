/*
 * Handler callback that forwards each message to StickerFragment.onHandlerMessage.
 */
package app.ui.listeners2;

import android.os.Handler;
import android.os.Message;

import com.dalrivio.publik.fragment.StickerFragment;

public final class StickerMessageHandler implements Handler.Callback {
	public final StickerFragment fragment;

	public StickerMessageHandler(StickerFragment f) {
		this.fragment = f;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		this.fragment.onHandlerMessage(msg);
		// Returning false marks the message as unhandled, so the Handler's own handleMessage still
		// runs.
		return false;
	}
}

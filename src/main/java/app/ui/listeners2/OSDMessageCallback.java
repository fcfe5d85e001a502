package app.ui.listeners2;

import android.os.Handler;
import android.os.Message;

import com.dalrivio.publik.fragment.OSDFragment;

/**
 * Shared stateless callback. Returning false lets the Handler fall through to its own
 * handleMessage.
 */
public final class OSDMessageCallback implements Handler.Callback {
	public static final OSDMessageCallback instance = new OSDMessageCallback();

	@Override
	public final boolean handleMessage(Message msg) {
		// Only reads the fragment's constant; the message is left unhandled.
		int value = OSDFragment.INT_CONSTANT;
		return false;
	}
}

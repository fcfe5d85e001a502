/*
 * Handler callback that passes every message to the EffectFreezeFragment's onHandlerMessage.
 */
package app.ui.listeners2;

import android.os.Handler;
import android.os.Message;

import com.dalrivio.publik.fragment.EffectFreezeFragment;

public final class EffectFreezeMessageHandler implements Handler.Callback {
	public final EffectFreezeFragment fragment;

	public EffectFreezeMessageHandler(EffectFreezeFragment f) {
		this.fragment = f;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		this.fragment.onHandlerMessage(msg);
		// Returning false lets the Handler also run its own handleMessage afterwards.
		return false;
	}
}

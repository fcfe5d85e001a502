/*
 * Handler callback that hands each message to onHandlerMessage on the MVFragment it was built
 * with.
 */
package app.ui.listeners2;

import android.os.Handler;
import android.os.Message;

import com.dalrivio.publik.fragment.MVFragment;

public final class MVHandlerCallback implements Handler.Callback {
    public final MVFragment fragment;

    public MVHandlerCallback(MVFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        fragment.onHandlerMessage(msg);
        // Returning false lets the Handler still run its own handleMessage after the fragment has
        // seen the message.
        return false;
    }
}

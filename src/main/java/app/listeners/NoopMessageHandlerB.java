/*
 * Shared Handler callback that consumes nothing. Returning false lets the Handler's own
 * handleMessage process every message.
 */
package app.listeners;

import android.os.Handler;
import android.os.Message;

public final class NoopMessageHandlerB implements Handler.Callback {
    public static final NoopMessageHandlerB instance = new NoopMessageHandlerB();

    @Override
    public final boolean handleMessage(Message msg) {
        return false;
    }
}

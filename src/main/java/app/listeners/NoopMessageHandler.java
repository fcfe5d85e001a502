/*
 * Shared Handler callback that consumes nothing. Returning false lets the Handler's own
 * handleMessage process every message.
 */
package app.listeners;

import android.os.Handler;
import android.os.Message;

public final class NoopMessageHandler implements Handler.Callback {
    public static final NoopMessageHandler instance = new NoopMessageHandler();

    @Override
    public final boolean handleMessage(Message msg) {
        return false;
    }
}

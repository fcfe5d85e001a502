/*
 * Handler callback that handles nothing: returning false lets the Handler's own handleMessage
 * process every message.
 */
package app.draft;

import android.os.Handler;
import android.os.Message;

public final class EmptyMessageCallback implements Handler.Callback {
    public static final EmptyMessageCallback INSTANCE = new EmptyMessageCallback();

    @Override
    public final boolean handleMessage(Message msg) {
        return false;
    }
}

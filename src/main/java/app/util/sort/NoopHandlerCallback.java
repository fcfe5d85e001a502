/*
 * Shared Handler callback that handles nothing and returns false, so the Handler's own
 * handleMessage gets every message.
 */
package app.util.sort;

import android.os.Handler;
import android.os.Message;

public final class NoopHandlerCallback implements Handler.Callback {
    public final static NoopHandlerCallback INSTANCE = new NoopHandlerCallback();

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}

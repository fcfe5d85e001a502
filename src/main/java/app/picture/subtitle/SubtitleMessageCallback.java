/*
 * Handler callback that passes each message to a SubtitleHandler and then returns false, so the
 * owning Handler's own handleMessage also runs for the same message.
 */
package app.picture.subtitle;

import android.os.Handler;
import android.os.Message;

import com.dalrivio.deluxe.multitrack.demo.picture.handler.SubtitleHandler;

public final class SubtitleMessageCallback implements Handler.Callback {
    public final SubtitleHandler handler;

    public SubtitleMessageCallback(SubtitleHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        handler.handleMessage(msg);
        return false;
    }
}

/*
 * Forwards each message the Handler receives to the edit menu handler's restore logic. It then
 * returns false, so the Handler still runs its own handleMessage.
 */
package app.edit.callback;

import android.os.Handler;
import android.os.Message;

import com.dalrivio.deluxe.multitrack.handler.EditMenuHandler;

public final class EditMessageCallback implements Handler.Callback {

    public final EditMenuHandler handler;

    public EditMessageCallback(EditMenuHandler menuHandler) {
        this.handler = menuHandler;
    }

    @Override
    public boolean handleMessage(Message message) {
        this.handler.handleRestoreMessage(message);
        return false;
    }
}

/*
 * Passes each Handler message to the edit activity. Returning false marks the message as not
 * consumed, so the Handler's own handleMessage still runs after it.
 */
package app.callbacks;

import android.os.Handler;
import android.os.Message;

import com.dalrivio.deluxe.multitrack.activity.EditActivity;

public final class EditMessageHandler implements Handler.Callback {
    public final EditActivity owner;

    public EditMessageHandler(EditActivity owner) {
        this.owner = owner;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        owner.handleMessage(msg);
        return false;
    }
}

/*
 * Passes each Handler message to the face adapter. Returning false marks the message as not
 * consumed, so the Handler's own handleMessage still runs.
 */
package app.listeners;

import android.os.Handler;
import android.os.Message;

import com.dalrivio.deluxe.multitrack.adapter.FaceuAdapter;

public final class FaceuMessageHandler implements Handler.Callback {
    public final FaceuAdapter adapter;

    public FaceuMessageHandler(FaceuAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        adapter.handleMessage(msg);
        return false;
    }
}

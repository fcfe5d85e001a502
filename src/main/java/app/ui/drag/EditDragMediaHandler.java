/*
 * Handler callback that hands each message to the media drag view's onHandlerMessage, then returns
 * false so the Handler's own handleMessage also runs.
 */
package app.ui.drag;

import android.os.Handler;
import android.os.Message;

import com.dalrivio.deluxe.multitrack.ui.edit.EditDragMediaView;

public final class EditDragMediaHandler implements Handler.Callback {

    public final EditDragMediaView dragView;

    public EditDragMediaHandler(EditDragMediaView dragView) {
        this.dragView = dragView;
    }

    @Override
    public boolean handleMessage(Message msg) {
        dragView.onHandlerMessage(msg);
        return false;
    }

}

/*
 * Handler callback that passes each message to the drag view's handleAngleMessage and returns
 * false, so the Handler's own handleMessage still runs afterward.
 */
package app.ui.drag;

import android.os.Handler;
import android.os.Message;

import com.dalrivio.deluxe.multitrack.ui.edit.EditAllDragView;

public final class EditAllDragHandler implements Handler.Callback {

    public final EditAllDragView dragView;

    public EditAllDragHandler(EditAllDragView dragView) {
        this.dragView = dragView;
    }

    @Override
    public boolean handleMessage(Message msg) {
        dragView.handleAngleMessage(msg);
        return false;
    }
}

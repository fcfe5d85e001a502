/*
 * Handler callback forwarding every message to the drag view's onHandlerMessage; returning false
 * lets the Handler's own handleMessage run after it.
 */
package app.ui.drag;

import android.os.Handler;
import android.os.Message;

import com.dalrivio.deluxe.multitrack.ui.edit.EditDragView;

public final class EditDragHandler2 implements Handler.Callback {

    public final EditDragView dragView;

    public EditDragHandler2(EditDragView dragView) {
        this.dragView = dragView;
    }

    @Override
    public boolean handleMessage(Message msg) {
        dragView.onHandlerMessage(msg);
        return false;
    }
}

package app.edit.callback;

import com.dalrivio.deluxe.multitrack.handler.EditMenuHandler;

/**
 * Runnable that turns on the zoom view of the owner's color picker when run.
 */
public final class ShowZoomTask implements Runnable {
    public final EditMenuHandler.ColorPickerListener handler;

    public ShowZoomTask(EditMenuHandler.ColorPickerListener colorPickerListener) {
        this.handler = colorPickerListener;
    }

    @Override
    public final void run() {
        this.handler.owner.mCpvColor.setShowZoom(true);
    }
}

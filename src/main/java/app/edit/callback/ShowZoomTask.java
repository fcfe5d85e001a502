/*
 * Runnable that switches zoom display on for the owner's mCpvColor when run, so callers can post
 * it for later.
 */
package app.edit.callback;

import com.dalrivio.deluxe.multitrack.handler.EditMenuHandler;

public final class ShowZoomTask implements Runnable {
    public final EditMenuHandler owner;

    public ShowZoomTask(EditMenuHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.mCpvColor.setShowZoom(true);
    }
}

package app.callbacks;

import com.alvaza.PlayerControl;
import com.dalrivio.deluxe.multitrack.activity.EditActivity;


/**
 * Hands the player's info events to the edit screen and returns its answer unchanged.
 */
public final class PlayerInfoListener implements PlayerControl.OnInfoListener {

    public final EditActivity activity;

    public PlayerInfoListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onInfo(int what, int arg, Object obj) {
        return activity.onPreviewReady(what, arg, obj);
    }
}

/*
 * Forwards the what, arg1 and arg2 values of each player info event to the pad edit activity.
 */
package app.callbacks;

import com.alvaza.PlayerControl;
import com.dalrivio.deluxe.multitrack.activity.PadEditActivity;

public final class PadPlayerInfoListener implements PlayerControl.OnInfoListener {

    public final PadEditActivity activity;

    public PadPlayerInfoListener(PadEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onInfo(int what, int arg1, Object arg2) {
        activity.onPlayerEvent(what, arg1, arg2);
        // Always returns false, whatever the activity did with the event.
        return false;
    }
}

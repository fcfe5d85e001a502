package app.callbacks;

import android.view.MotionEvent;
import android.view.View;

import com.dalrivio.deluxe.multitrack.activity.EditActivity;


/**
 * Passes touches on the preview to the edit screen; its result decides whether the touch is
 * consumed.
 */
public final class PlayerTouchListener implements View.OnTouchListener {

    public final EditActivity activity;

    public PlayerTouchListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return activity.onVideoTouch(v, event);
    }
}

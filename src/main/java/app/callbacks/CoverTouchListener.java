/*
 * Forwards every touch on a view to the cover activity's preview touch handler.
 */
package app.callbacks;

import android.view.MotionEvent;
import android.view.View;

import com.dalrivio.deluxe.multitrack.activity.CoverActivity;

public final class CoverTouchListener implements View.OnTouchListener {

    public final CoverActivity activity;

    public CoverTouchListener(CoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.onPreviewTouch(v, event);
        // Always returns false, so the touch is reported as not consumed and the view's own
        // handling still runs.
        return false;
    }
}

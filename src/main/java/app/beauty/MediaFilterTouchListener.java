/*
 * Sends every touch on the view to the filter config activity's handleTouch.
 */
package app.beauty;

import android.view.MotionEvent;
import android.view.View;

import com.dalrivio.lite.MediaFilterConfigActivity;

public final class MediaFilterTouchListener implements View.OnTouchListener {

    public final MediaFilterConfigActivity activity;

    public MediaFilterTouchListener(MediaFilterConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.handleTouch(v, event);
        // Returning true consumes the event, so the view's own onTouchEvent never sees these
        // touches.
        return true;
    }
}

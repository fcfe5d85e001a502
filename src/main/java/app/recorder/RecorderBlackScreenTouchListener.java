/*
 * Touch handler that passes every MotionEvent on a view to the activity's mGdBlackScreen object.
 */
package app.recorder;

import android.view.MotionEvent;
import android.view.View;

import com.dalrivio.publik.RecorderActivity;

public final class RecorderBlackScreenTouchListener implements View.OnTouchListener {
    public final RecorderActivity activity;

    public RecorderBlackScreenTouchListener(RecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return activity.mGdBlackScreen.onTouchEvent(event);
    }
}

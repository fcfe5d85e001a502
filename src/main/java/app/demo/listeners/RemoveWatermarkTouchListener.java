/*
 * Touch listener that passes every touch event on its view, together with that view, to the stored
 * RemovewatermarkActivity's onOutsideTouch.
 */
package app.demo.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.dalrivio.lite.demo.RemovewatermarkActivity;

public final class RemoveWatermarkTouchListener implements View.OnTouchListener {

    public final RemovewatermarkActivity activity;

    public RemoveWatermarkTouchListener(RemovewatermarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        activity.onOutsideTouch(v, event);
        // Returning true marks each event as consumed, so the view's own onTouchEvent is skipped
        // and later events of the same gesture still arrive here.
        return true;
    }
}

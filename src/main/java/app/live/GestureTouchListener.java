/*
 * Touch listener that forwards every touch event to a GestureDetector. It reports the event as
 * consumed only when the detector says it handled it.
 */
package app.live;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 将触摸事件交给手势检测处理
 *
 */
public final class GestureTouchListener implements View.OnTouchListener {
    public final GestureDetector detector;

    public GestureTouchListener(GestureDetector detector) {
        this.detector = detector;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}

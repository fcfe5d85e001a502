/*
 * Shared touch listener returning false, so it never consumes an event and the view's normal touch
 * handling still runs.
 */
package app.beauty;

import android.view.MotionEvent;
import android.view.View;

public final class MattingTouchNoopListener implements View.OnTouchListener {

    public final static MattingTouchNoopListener INSTANCE = new MattingTouchNoopListener();

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

}

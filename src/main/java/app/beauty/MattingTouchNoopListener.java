package app.beauty;

import android.view.MotionEvent;
import android.view.View;

import com.dalrivio.lite.VideoMattingActivity;

public final class MattingTouchNoopListener implements View.OnTouchListener {

    public final static MattingTouchNoopListener INSTANCE = new MattingTouchNoopListener();

    /**
     * Returning false leaves the touch unconsumed, so views below and default handling still
     * receive it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only reads the constant; the touch is not consumed
        int requestCode = VideoMattingActivity.REQUESTCODE_FOR_BG;
        return false;
    }

}

package app.tabs;

import android.view.MotionEvent;
import android.view.View;

import app.support.ThLog;

public final class TouchConsumer implements View.OnTouchListener {
    public static final TouchConsumer INSTANCE = new TouchConsumer();

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        ThLog log = TabCoordinator.LOG;
        return true;
    }
}

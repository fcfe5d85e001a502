package com.alvaza.recorder.api;

import com.alvaza.listener.ExtraDrawFrameListener;

/** An extra-draw listener that is also told when each camera frame begins and ends and when the surface goes. */
public interface RecorderExtraDrawFrameListener extends ExtraDrawFrameListener {
    void onDestroyed();
    /**
     * Called when a camera frame starts; onDrawFrameEnd closes it.
     */
    void onDrawFrameBegin();
    void onDrawFrameEnd();
}

package com.alvaza.listener;
import com.alvaza.models.ExtraDrawFrame;

/**
 * Called with a frame to draw extra content on, its time and a caller object.
 */
public interface ExtraDrawFrameListener {
    long onDrawFrame(ExtraDrawFrame frame, long timeUs, Object object);
}

package com.alvaza.models.internal;
import com.alvaza.graphics.Canvas;

/**
 * Something drawn on a canvas at a time between its start and end times.
 */
public interface TimelineDrawable {
    float getStartTime();
    float getEndTime();
    float getDuration();
    void draw(Canvas canvas, float time);
}

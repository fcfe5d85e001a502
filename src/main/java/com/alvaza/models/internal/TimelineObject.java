/*
 * A timeline item with start, end and duration times and a draw call for a given progress. Here
 * every time reads 0 and draw paints nothing.
 */
package com.alvaza.models.internal;

import com.alvaza.graphics.Canvas;

public class TimelineObject {
    public void draw(Canvas canvas, float progress) {
    }
    public float getDuration() {
        return 0f;
    }
    public float getEndTime() {
        return 0f;
    }
    public float getStartTime() {
        return 0f;
    }
}

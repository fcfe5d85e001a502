package com.alvaza.recorder.modal;

import com.alvaza.graphics.Canvas;

/** The layer the recorder encodes: it has content once the preview gave it a size. */
public class RecordLayer extends RenderLayer {

    public void draw(Canvas canvas, long timestamp) {
        // The native renderer draws the layers below into this canvas.
    }

    /**
     * A disabled layer, or one whose width or height is zero or negative, counts as empty.
     */
    public boolean hasContent() {
        return isEnabled() && getWidth() > 0 && getHeight() > 0;
    }

    /** Whether a camera frame is there to encode: the native encoder's business. */
    public void setFrameAvailable(boolean frameAvailable) {
    }

    public void stop() {
    }
}

package com.alvaza.models;

public class WatermarkEx extends MediaObject {
    /** The watermark picture or video, shown with the media's settings. */
    public WatermarkEx(MediaObject media) {
        super(media);
    }
    /**
     * Starts from whatever MediaObject's no-argument constructor sets up.
     */
    public WatermarkEx() {
    }
}

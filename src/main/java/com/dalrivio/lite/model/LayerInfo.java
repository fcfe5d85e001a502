package com.dalrivio.lite.model;

/**
 * A replaceable layer of an AE template, by when it shows in the template (milliseconds).
 */
public class LayerInfo {
    private final int startTime;
    private final int endTime;

    public LayerInfo(int startTime, int endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /** How long the layer shows, in milliseconds. */
    public int getDuration() {
        // E.g. 1000 to 3500 gives 2500; negative if endTime is before startTime.
        return endTime - startTime;
    }
}

package com.alvaza.models;

/**
 * The clip played after the last scene.
 */
public class Trailer {
    /**
     * Null when the no-arg constructor is used.
     */
    private MediaObject mediaObject;

    public Trailer() {
    }

    public Trailer(MediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    public MediaObject getMediaObject() {
        return mediaObject;
    }

}

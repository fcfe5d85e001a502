package com.alvaza.base.gallery;

/** A video of the media store; its duration is in milliseconds. */
public interface IVideo extends IImage {
    /**
     * A float, though the store's value is read as whole milliseconds.
     */
    float getDuration();
}

package com.alvaza.base.gallery;

/** A picture (or, as {@link IVideo}, a video) of the device's media store. */
public interface IImage {
    String getDisplayName();
    String getDataPath();
    String getMimeType();
    int getId();
    /**
     * For items built by ImageManager, true whenever a file path is known.
     */
    boolean isValid();
}

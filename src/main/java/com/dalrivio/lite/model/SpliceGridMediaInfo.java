package com.dalrivio.lite.model;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.alvaza.models.MediaObject;

/**
 * The picture of one collage cell and the part of it (pixels of the picture) that shows.
 */
public class SpliceGridMediaInfo {
    private MediaObject mMediaObject;
    private Bitmap mThumbBmp;
    private String mThumbPath;
    private Rect mSize;

    public SpliceGridMediaInfo(Rect size, MediaObject mediaObject, Bitmap thumbBmp, String thumbPath) {
        mSize = size;
        // Uses updateMedia so creating and replacing set the same three fields together.
        updateMedia(mediaObject, thumbBmp, thumbPath);
    }

    /**
     * Replaces the media and both thumbnails; the shown part is kept.
     */
    public void updateMedia(MediaObject mediaObject, Bitmap thumbBmp, String thumbPath) {
        mMediaObject = mediaObject;
        mThumbBmp = thumbBmp;
        mThumbPath = thumbPath;
    }

    public MediaObject getMediaObject() {
        return mMediaObject;
    }

    public Bitmap getThumbBmp() {
        return mThumbBmp;
    }

    public String getThumbPath() {
        return mThumbPath;
    }

    public Rect getSize() {
        return mSize;
    }

    /**
     * The shown part changes on its own, apart from the media.
     */
    public void setSize(Rect size) {
        mSize = size;
    }
}

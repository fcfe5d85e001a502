package com.alvaza.gles;

import android.graphics.Bitmap;

/**
 * A texture whose content is uploaded from a bitmap it produces on demand.
 */
public abstract class UploadedTexture extends BasicTexture {
    /**
     * The texture is opaque by default. Call setOpaque(false) for content with transparency.
     */
    private boolean opaque = true;

    public void setOpaque(boolean opaque) {
        this.opaque = opaque;
    }

    public boolean isOpaque() {
        return opaque;
    }

    public abstract Bitmap getBitmap();

    public abstract void freeBitmap(Bitmap bitmap);
}

/*
 * Bitmap-backed texture whose only state is a vertical-flip flag, set through
 * setFlipperVertically; the constructors and recycle keep no bitmap.
 */
package com.alvaza.gles;

import android.graphics.Bitmap;

public class BitmapTexture extends BasicTexture {
    private boolean mFlipperVertically;
    public BitmapTexture(Bitmap bitmap) {
    }
    public BitmapTexture() {
    }
    public void recycle() {
    }
    public void setFlipperVertically(boolean flipperVertically) {
        mFlipperVertically = flipperVertically;
    }
}

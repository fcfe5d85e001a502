package com.alvaza.graphics;

import android.graphics.Bitmap;

/**
 * A bitmap the renderer draws into or from.
 */
public class BitmapEx {
    private final Bitmap bitmap;

    public BitmapEx(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static BitmapEx createBitmap(int width, int height, Config config) {
        // Each side is raised to at least 1, because Bitmap.createBitmap throws on zero or
        // negative sizes. The pixels are always ARGB_8888.
        return new BitmapEx(Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888));
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }

    public boolean isRecycled() {
        return bitmap.isRecycled();
    }

    public void recycle() {
        // After this call the wrapped bitmap can no longer be drawn, and isRecycled reports true.
        bitmap.recycle();
    }

    public enum Config {
        ARGB_8888
    }
}

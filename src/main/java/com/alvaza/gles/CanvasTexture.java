/*
 * Lets a subclass supply texture pixels by drawing them. Each getBitmap call allocates a new
 * ARGB_8888 bitmap of the texture's size, wraps it in the public canvas field and passes both to
 * drawOnCanvas. freeBitmap recycles the bitmap unless BasicTexture.inFinalizer() is true.
 */
package com.alvaza.gles;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public abstract class CanvasTexture extends UploadedTexture {
    public Canvas canvas;

    private final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    public CanvasTexture(int width, int height) {
        setSize(width, height);
        setOpaque(false);
    }

    @Override
    public Bitmap getBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(width, height, bitmapConfig);
        canvas = new Canvas(bitmap);
        drawOnCanvas(canvas, bitmap);
        return bitmap;
    }

    @Override
    public void freeBitmap(Bitmap bitmap) {
        if (!BasicTexture.inFinalizer())
            bitmap.recycle();
    }

    public abstract void drawOnCanvas(Canvas canvas, Bitmap bitmap);
}

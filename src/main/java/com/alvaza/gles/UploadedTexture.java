package com.alvaza.gles;
import android.graphics.Bitmap;

public class UploadedTexture {
    public Bitmap getBitmap() {
        return null;
    }
    public void freeBitmap(Bitmap bitmap) {
    }
}

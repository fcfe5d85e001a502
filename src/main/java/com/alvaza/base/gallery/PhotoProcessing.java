package com.alvaza.base.gallery;

import android.graphics.Bitmap;

public class PhotoProcessing {
    public static Bitmap filterPhotoLookup(Bitmap p0, Bitmap p1, float p2) {
        return null;
    }
}

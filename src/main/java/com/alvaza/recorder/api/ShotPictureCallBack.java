package com.alvaza.recorder.api;

import android.graphics.Bitmap;

/**
 * Gets the taken picture as a Bitmap, or a failure through onShotFailed.
 */
public interface ShotPictureCallBack {
    void onShotFailed(int p0, String p1);
    void onShotPicture(Bitmap p0);
}

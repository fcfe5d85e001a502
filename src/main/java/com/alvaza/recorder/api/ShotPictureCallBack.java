/*
 * Receives the result of taking a picture: either the Bitmap, or a failure code and message.
 */
package com.alvaza.recorder.api;

import android.graphics.Bitmap;

public interface ShotPictureCallBack {
    void onShotFailed(int code, String message);
    void onShotPicture(Bitmap bitmap);
}

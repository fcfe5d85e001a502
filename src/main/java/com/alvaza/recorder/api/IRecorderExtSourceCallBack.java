/*
 * Called when a recorder fed from an outside source is prepared, with its state, a description and
 * a SurfaceTexture. It returns an object to the recorder.
 */
package com.alvaza.recorder.api;

import android.graphics.SurfaceTexture;

public interface IRecorderExtSourceCallBack {
    Object onPrepared(int state, String desc, SurfaceTexture surfaceTexture);
}

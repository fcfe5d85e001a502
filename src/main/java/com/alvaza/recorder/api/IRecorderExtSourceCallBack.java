package com.alvaza.recorder.api;

import android.graphics.SurfaceTexture;

public interface IRecorderExtSourceCallBack {
    /**
     * Called with the SurfaceTexture once the external source is prepared.
     */
    Object onPrepared(int p0, String p1, SurfaceTexture p2);
}

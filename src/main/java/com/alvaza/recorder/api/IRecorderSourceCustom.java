package com.alvaza.recorder.api;
import android.opengl.GLSurfaceView;

public interface IRecorderSourceCustom {
    /**
     * A custom source is set up with a surface and size, gets audio buffers, wraps video in
     * begin/end and is freed by recycle.
     */
    boolean audioEncodeAndTransmit(byte[] buffer);
    boolean audioMixEncodeAndTransmit(int originalBufferSize, byte[] mixBuffer, float rate, int gain, int mixGain);
    boolean initialize(GLSurfaceView surfaceView, int width, int height);
    void recycle();
    boolean videoEncodeAndTransmitBegin();
    boolean videoEncodeAndTransmitEnd();
}

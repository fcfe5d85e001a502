package com.alvaza.internal;

public interface AudioDataListener {
    void onPcmFrame(short[] p0, int p1);
    Object onPlaybackFrame(short[] p0, int p1);
}

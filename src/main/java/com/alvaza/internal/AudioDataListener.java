package com.alvaza.internal;

public interface AudioDataListener {
    void onMicData(short[] data, int size);
    void onAppData(short[] data, int size);
    void onPcmFrame(short[] p0, int p1);
    Object onPlaybackFrame(short[] p0, int p1);
}

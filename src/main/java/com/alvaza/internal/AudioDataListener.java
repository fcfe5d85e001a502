package com.alvaza.internal;

/**
 * PCM captured while recording audio: from the microphone, and from the app's playback.
 */
public interface AudioDataListener {
    /**
     * Only the first size samples of data are to be read.
     */
    void onMicData(short[] data, int size);

    void onAppData(short[] data, int size);
}

package com.alvaza.models;

public class AudioConfig {
    public Object getNativeConfig() {
        return null;
    }
    public Object getSampleBits() {
        return null;
    }
    public Object getSampleRate() {
        return null;
    }
    public void setAudioEncodingParameters(int p0, int p1, int p2) {
    }
}

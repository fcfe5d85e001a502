package com.alvaza.models;

public class AudioWavePointInfo {
    public static class AudioWavePoint {
    }
    public Object getWavePoints() {
        return null;
    }
}

package com.alvaza.models;

import java.util.List;

public class AudioWavePointInfo {
    public static class AudioWavePoint {
        public int getLeftCHMaximum() {
            return 0;
        }
        public float getRightCHMaximum() {
            return 0f;
        }
    }
    public List<AudioWavePoint> getWavePoints() {
        return null;
    }
}

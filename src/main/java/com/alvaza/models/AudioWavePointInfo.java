package com.alvaza.models;

import java.util.List;

/**
 * Levels of an audio file at regular points, per channel.
 */
public class AudioWavePointInfo {
    private final List<AudioWavePoint> wavePoints;

    public AudioWavePointInfo(List<AudioWavePoint> wavePoints) {
        // The list is kept as given, not copied. A null list stays null.
        this.wavePoints = wavePoints;
    }

    public List<AudioWavePoint> getWavePoints() {
        return wavePoints;
    }

    /**
     * The largest level of each channel at one point.
     */
    public static class AudioWavePoint {
        private final int leftMaximum;
        private final float rightMaximum;

        public AudioWavePoint(int leftMaximum, float rightMaximum) {
            this.leftMaximum = leftMaximum;
            this.rightMaximum = rightMaximum;
        }

        public int getLeftCHMaximum() {
            return leftMaximum;
        }

        public float getRightCHMaximum() {
            return rightMaximum;
        }
    }
}

package com.alvaza.internal.editor.modal;

import com.alvaza.models.SpeedCurvePoint;

import java.util.List;

/**
 * An audio source in the editor (music, dubbing, a video's sound): its trim and place on the
 * timeline, volume, fades, speed and filter. Times are in milliseconds.
 */
public class AudioObject extends M {
    private String path;
    private int durationMs;
    private int trimStartMs;
    private int trimEndMs;
    private int displayStartMs;
    private int displayEndMs;
    /**
     * Defaults to 100.
     */
    private int mixFactor = 100;
    private byte[] mixFactorPoints;
    private int fadeInMs;
    private int fadeOutMs;
    private float speed = 1f;
    private boolean speedHoldPitch;
    private List<SpeedCurvePoint> speedCurvePoints;
    private int channelSelected;
    private int channelPlacement;
    private byte nsLevel;
    private boolean repeatEnabled;
    private boolean isStatic;
    private int trackType;
    /**
     * Eight fixed filter slots; out-of-range indexes are ignored on set and read back as null.
     */
    private final AudioFilter[] filters = new AudioFilter[8];

    /**
     * Starts untrimmed: the trim covers the whole duration.
     */
    public AudioObject(String path, int durationMs) {
        this.path = path;
        this.durationMs = durationMs;
        this.trimEndMs = durationMs;
    }

    public String getPath() {
        return path;
    }

    public int getDuration() {
        return durationMs;
    }

    /**
     * Stored as given; callers keep 0 <= startMs <= endMs <= duration.
     */
    public void setTrimRange(int startMs, int endMs) {
        trimStartMs = startMs;
        trimEndMs = endMs;
    }

    public int getTrimStart() {
        return trimStartMs;
    }

    public int getTrimEnd() {
        return trimEndMs;
    }

    /**
     * Fractions are truncated toward zero: 1500.9 becomes 1500.
     */
    public void setDisplayRange(float start, float end) {
        displayStartMs = (int) start;
        displayEndMs = (int) end;
    }

    public void setMixFactor(int mixFactor) {
        this.mixFactor = mixFactor;
    }

    public int getMixFactor() {
        return mixFactor;
    }

    public void setMixFactorPoints(byte[] mixFactorPoints) {
        this.mixFactorPoints = mixFactorPoints;
    }

    public void setFadeTime(int fadeInMs, int fadeOutMs) {
        this.fadeInMs = fadeInMs;
        this.fadeOutMs = fadeOutMs;
    }

    /**
     * Zero, negative or NaN speed falls back to 1, since NaN > 0 is false.
     */
    public void setSpeed(float speed, boolean holdPitch) {
        this.speed = speed > 0 ? speed : 1f;
        speedHoldPitch = holdPitch;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeedCurvePoints(List<SpeedCurvePoint> speedCurvePoints) {
        this.speedCurvePoints = speedCurvePoints;
    }

    public void setChannelSelected(int channelSelected) {
        this.channelSelected = channelSelected;
    }

    public void setChannelPlacement(int channelPlacement) {
        this.channelPlacement = channelPlacement;
    }

    public void setNsLevel(byte nsLevel) {
        this.nsLevel = nsLevel;
    }

    public void setRepeatEnabled(boolean repeatEnabled) {
        this.repeatEnabled = repeatEnabled;
    }

    public void setStatic(boolean isStatic) {
        this.isStatic = isStatic;
    }

    public void setTrackType(int trackType) {
        this.trackType = trackType;
    }

    /** Sets the filter in slot index (one slot per filter type). */
    public void setFilter(int index, AudioFilter filter) {
        if (index >= 0 && index < filters.length) {
            filters[index] = filter;
        }
    }

    public AudioFilter getFilter(int index) {
        return index >= 0 && index < filters.length ? filters[index] : null;
    }

    /**
     * Settings are held as given; arrays are kept by reference.
     */
    public static class AudioFilter {
        private double mRoomSize;
        private ReverbOption[] mReverbOptions;
        private float mPitch;
        private ReverbOption[] mExtraOptions;
        private float[] mEqGains;
        private int[] mEqBands;
        public void setEqBands(int[] eqBands) {
            mEqBands = eqBands;
        }
        public void setEqGains(float[] eqGains) {
            mEqGains = eqGains;
        }
        public void setExtraOptions(ReverbOption[] extraOptions) {
            mExtraOptions = extraOptions;
        }
        public void setPitch(float pitch) {
            mPitch = pitch;
        }
        public void setReverbOptions(ReverbOption[] reverbOptions) {
            mReverbOptions = reverbOptions;
        }
        public void setRoomSize(double roomSize) {
            mRoomSize = roomSize;
        }
        /**
         * A delay and decay pair, fixed once built.
         */
        public static class ReverbOption {
            public final float delay;
            public final float decay;

            public ReverbOption(float delay, float decay) {
                this.delay = delay;
                this.decay = decay;
            }
        }
    }
}

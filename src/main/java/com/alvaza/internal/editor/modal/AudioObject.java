package com.alvaza.internal.editor.modal;

import com.alvaza.models.SpeedCurvePoint;
import java.util.List;

public class AudioObject extends M {
    public void setDisplayRange(float p0, float p1) {
    }
    private int mTrackType;
    private boolean mStatic;
    private List<SpeedCurvePoint> mSpeedCurvePoints;
    private boolean mRepeatEnabled;
    private byte mNsLevel;
    private byte[] mMixFactorPoints;
    private int mMixFactor;
    private Object mChannelSelected;
    private Object mChannelPlacement;
    public String getPath() {
        return null;
    }
    public float getTrimEnd() {
        return 0f;
    }
    public float getTrimStart() {
        return 0f;
    }
    public void release() {
    }
    public void setChannelPlacement(Object channelPlacement) {
        mChannelPlacement = channelPlacement;
    }
    public void setChannelSelected(Object channelSelected) {
        mChannelSelected = channelSelected;
    }
    public void setFadeTime(int p0, int p1) {
    }
    public void setFilter(int p0, Object p1) {
    }
    public void setMixFactor(int mixFactor) {
        mMixFactor = mixFactor;
    }
    public void setMixFactorPoints(byte[] mixFactorPoints) {
        mMixFactorPoints = mixFactorPoints;
    }
    public void setNsLevel(byte nsLevel) {
        mNsLevel = nsLevel;
    }
    public void setRepeatEnabled(boolean repeatEnabled) {
        mRepeatEnabled = repeatEnabled;
    }
    public void setSpeed(float p0, Object p1) {
    }
    public void setSpeedCurvePoints(List<SpeedCurvePoint> speedCurvePoints) {
        mSpeedCurvePoints = speedCurvePoints;
    }
    public void setStatic(boolean staticValue) {
        mStatic = staticValue;
    }
    public float setTimelineRange(int p0, int p1) {
        return 0f;
    }
    public void setTrackType(int trackType) {
        mTrackType = trackType;
    }
    public void setTrimRange(int p0, int p1) {
    }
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

package com.alvaza;

import com.alvaza.models.MediaObject;
import com.alvaza.models.MusicFilterType;
import com.alvaza.models.SpeedCurvePoint;
import java.util.List;

public class Music {
    private boolean mEnableRepeat;
    private Object mAudioObject;
    private float mSpeed;
    private int mMixFactor;
    public static class MixFactorPoint {
        public MixFactorPoint(Object p0, Object p1) {
        }
        public MixFactorPoint() {
        }
        public Object factor;
        public Object time;
    }
    public Music(String p0) {
    }
    public Music() {
    }
    public Object getApulsatorDB() {
        return null;
    }
    public Object getChannelPlacement() {
        return null;
    }
    public Object getChannelSelected() {
        return null;
    }
    public int getDuration() {
        return 0;
    }
    public Object getEchoParam() {
        return null;
    }
    public float getFadeInTime() {
        return 0f;
    }
    public float getFadeOutTime() {
        return 0f;
    }
    public float getGainEQ() {
        return 0f;
    }
    public float getIntrinsicDuration() {
        return 0f;
    }
    public int getMixFactor() {
        return mMixFactor;
    }
    public List<MixFactorPoint> getMixFactorPoints() {
        return null;
    }
    public MusicFilterType getMusicFilter() {
        return null;
    }
    public Object getMusicNsLevel() {
        return null;
    }
    public MediaObject getMusicPath() {
        return null;
    }
    public float getPitch() {
        return 0f;
    }
    public Object getReverbParam() {
        return null;
    }
    public float getSampleEQ() {
        return 0f;
    }
    public float getSpeed() {
        return mSpeed;
    }
    public List<SpeedCurvePoint> getSpeedCurvePoints() {
        return null;
    }
    public Object getSpeedHoldPitch() {
        return null;
    }
    public float getTimelineEnd() {
        return 0f;
    }
    public float getTimelineStart() {
        return 0f;
    }
    public float getTrimEnd() {
        return 0f;
    }
    public float getTrimStart() {
        return 0f;
    }
    public boolean isRepeatEnabled() {
        return false;
    }
    public void setAudioObject(Object audioObject) {
        mAudioObject = audioObject;
    }
    public void setEnableRepeat(boolean enableRepeat) {
        mEnableRepeat = enableRepeat;
    }
    public void setMixFactor(int mixFactor) {
        mMixFactor = mixFactor;
    }
    public void setMusicFilter(MusicFilterType p0, float p1) {
    }
    public void setSpeed(float speed) {
        mSpeed = speed;
    }
    public void setTimeRange(float p0, float p1) {
    }
    public float setTimelineRange(float p0, float p1) {
        return 0f;
    }
}

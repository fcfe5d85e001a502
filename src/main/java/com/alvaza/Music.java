package com.alvaza;

import com.alvaza.models.MusicFilterType;
import com.alvaza.models.SpeedCurvePoint;
import java.util.List;

public class Music {
    private boolean mEnableRepeat;
    private Object mAudioObject;
    private float mSpeed;
    private int mMixFactor;
    public static class MixFactorPoint {
    }
    public Music(String p0) {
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
    public Object getDuration() {
        return null;
    }
    public Object getEchoParam() {
        return null;
    }
    public Object getFadeInTime() {
        return null;
    }
    public Object getFadeOutTime() {
        return null;
    }
    public Object getGainEQ() {
        return null;
    }
    public float getIntrinsicDuration() {
        return 0f;
    }
    public int getMixFactor() {
        return mMixFactor;
    }
    public Object getMixFactorPoints() {
        return null;
    }
    public MusicFilterType getMusicFilter() {
        return null;
    }
    public Object getMusicNsLevel() {
        return null;
    }
    public Object getMusicPath() {
        return null;
    }
    public Object getPitch() {
        return null;
    }
    public Object getReverbParam() {
        return null;
    }
    public Object getSampleEQ() {
        return null;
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
    public Object getTrimEnd() {
        return null;
    }
    public Object getTrimStart() {
        return null;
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
    public void setTimelineRange(float p0, float p1) {
    }
}

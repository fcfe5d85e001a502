package com.alvaza.internal.editor.modal;

public class VideoObject extends VisualM {
    private Object mSpeedCurvePoints;
    private float mSpeed;
    private boolean mRepeatable;
    private int mMixMode;
    private int mMixFactor;
    private boolean mLoop;
    private boolean mFreezeFrame;
    private boolean mForceSoftwareDecoder;
    private boolean mForceSWDecoder;
    private boolean mEnabled;
    private boolean mAudioMute;
    public VideoObject(Object p0, int p1, float p2, float p3, boolean p4) {
    }
    public VideoObject() {
    }
    public float getEndMs() {
        return 0f;
    }
    public float getFrameRate() {
        return 0f;
    }
    public void getLayerIndex() {
    }
    public float getSourceEnd() {
        return 0f;
    }
    public float getSourceStart() {
        return 0f;
    }
    public float getStartMs() {
        return 0f;
    }
    public int getTotalDuration() {
        return 0;
    }
    public float getTrimEnd() {
        return 0f;
    }
    public float getTrimEndMs() {
        return 0f;
    }
    public float getTrimStart() {
        return 0f;
    }
    public float getTrimStartMs() {
        return 0f;
    }
    public void setAudioMute(boolean audioMute) {
        mAudioMute = audioMute;
    }
    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }
    public void setFilter(int p0, Object p1) {
    }
    public void setForceSWDecoder(boolean forceSWDecoder) {
        mForceSWDecoder = forceSWDecoder;
    }
    public void setForceSoftwareDecoder(boolean forceSoftwareDecoder) {
        mForceSoftwareDecoder = forceSoftwareDecoder;
    }
    public void setFreezeFrame(boolean freezeFrame) {
        mFreezeFrame = freezeFrame;
    }
    public void setLoop(boolean loop) {
        mLoop = loop;
    }
    public void setMixFactor(int mixFactor) {
        mMixFactor = mixFactor;
    }
    public void setMixMode(int mixMode) {
        mMixMode = mixMode;
    }
    public void setRepeatable(boolean repeatable) {
        mRepeatable = repeatable;
    }
    public void setSpeed(float speed) {
        mSpeed = speed;
    }
    public void setSpeedCurvePoints(Object speedCurvePoints) {
        mSpeedCurvePoints = speedCurvePoints;
    }
    public float setTimelineRange(int p0, int p1) {
        return 0f;
    }
    public void setTrimRange(int p0, int p1) {
    }
}

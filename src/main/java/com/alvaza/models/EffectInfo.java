package com.alvaza.models;

public class EffectInfo {
    private Object mTag;
    private MediaObject mPIPMediaobject;
    private int mFilterId;
    private VisualFilterConfig mFilterConfig;
    private EffectType mEffectType;
    private float mDuration;
    private int mApplyRange;
    public EffectInfo(Object p0) {
    }
    public EffectInfo() {
    }
    public EffectInfo copy() {
        return this;
    }
    public int getApplyRange() {
        return mApplyRange;
    }
    public float getDuration() {
        return mDuration;
    }
    public EffectType getEffectType() {
        return mEffectType;
    }
    public float getEndTime() {
        return 0f;
    }
    public VisualFilterConfig getFilterConfig() {
        return mFilterConfig;
    }
    public int getFilterId() {
        return mFilterId;
    }
    public int getKey() {
        return 0;
    }
    public MediaObject getPIPMediaobject() {
        return mPIPMediaobject;
    }
    public float getStartTime() {
        return 0f;
    }
    public Object getTag() {
        return mTag;
    }
    public void offset(float p0) {
    }
    public void setApplyRange(int applyRange) {
        mApplyRange = applyRange;
    }
    public void setDuration(float duration) {
        mDuration = duration;
    }
    public void setEffectType(EffectType effectType) {
        mEffectType = effectType;
    }
    public EffectInfo setFilterConfig(VisualFilterConfig filterConfig) {
        mFilterConfig = filterConfig;
        return this;
    }
    public void setFilterId(int filterId) {
        mFilterId = filterId;
    }
    public void setPIPMediaobject(MediaObject pIPMediaobject) {
        mPIPMediaobject = pIPMediaobject;
    }
    public void setTag(Object tag) {
        mTag = tag;
    }
    public float setTimelineRange(float p0, float p1) {
        return 0f;
    }
}

package com.alvaza.models;

public class Transition {
    private int mFilterId;
    private boolean mReverse;
    private float mDuration;
    public Transition(TransitionType p0) {
    }
    public Transition(TransitionType p0, String p1) {
    }
    public Transition(int p0) {
    }
    public Object copy() {
        return null;
    }
    public float getDuration() {
        return mDuration;
    }
    public Object getGrayAlphaPath() {
        return null;
    }
    public Object getTag() {
        return null;
    }
    public Object getTitle() {
        return null;
    }
    public TransitionType getType() {
        return null;
    }
    public boolean isIsError() {
        return false;
    }
    public boolean isReverse() {
        return mReverse;
    }
    public void setDuration(float duration) {
        mDuration = duration;
    }
    public void setFilterId(int filterId) {
        mFilterId = filterId;
    }
    public void setReverse(boolean reverse) {
        mReverse = reverse;
    }
}

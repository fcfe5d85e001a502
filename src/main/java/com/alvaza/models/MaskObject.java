package com.alvaza.models;

public class MaskObject {
    private int mMaskId;
    private float mDisf;
    private String mName;
    private Object mFrameList;
    public static class KeyFrame {
    }
    public Object getAngle() {
        return null;
    }
    public Object getCenter() {
        return null;
    }
    public Object getCornerRadius() {
        return null;
    }
    public Object getEdgeColor() {
        return null;
    }
    public Object getEdgeSize() {
        return null;
    }
    public Object getFeather() {
        return null;
    }
    public Object getFrameList() {
        return mFrameList;
    }
    public Object getMediaPath() {
        return null;
    }
    public String getName() {
        return mName;
    }
    public Object getPointFList() {
        return null;
    }
    public Object getSize() {
        return null;
    }
    public boolean isInvert() {
        return false;
    }
    public void setDisf(float disf) {
        mDisf = disf;
    }
    public void setFrameList(Object frameList) {
        mFrameList = frameList;
    }
    public void setMaskId(int maskId) {
        mMaskId = maskId;
    }
    public void setName(String name) {
        mName = name;
    }
    public MaskObject setSize(float p0, float p1) {
        return this;
    }
}

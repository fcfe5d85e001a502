package com.alvaza.models;

import android.graphics.PointF;
import java.util.List;

import java.util.List;

public class MaskObject {
    private int mMaskId;
    private float mDisf;
    private String mName;
    private List<KeyFrame> mFrameList;
    public static class KeyFrame {
        private List<PointF> mPointFList;
        private boolean mInvert;
        private float mFeather;
        private float mEdgeSize;
        private int mEdgeColor;
        private float mCornerRadius;
        private float mAngle;
        private float mAtTime;
        public KeyFrame copy() {
            return this;
        }
        public float getAtTime() {
            return mAtTime;
        }
        public void setAngle(float angle) {
            mAngle = angle;
        }
        public void setAtTime(float atTime) {
            mAtTime = atTime;
        }
        public void setCornerRadius(float cornerRadius) {
            mCornerRadius = cornerRadius;
        }
        public void setEdgeColor(int edgeColor) {
            mEdgeColor = edgeColor;
        }
        public void setEdgeSize(float edgeSize) {
            mEdgeSize = edgeSize;
        }
        public void setFeather(float feather) {
            mFeather = feather;
        }
        public KeyFrame setInvert(boolean invert) {
            mInvert = invert;
            return this;
        }
        public void setPointFList(List<PointF> pointFList) {
            mPointFList = pointFList;
        }
    }
    public MaskObject(MaskObject p0) {
    }
    public MaskObject() {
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
    public int getEdgeColor() {
        return 0;
    }
    public float getEdgeSize() {
        return 0f;
    }
    public float getFeather() {
        return 0f;
    }
    public List<KeyFrame> getFrameList() {
        return mFrameList;
    }
    public String getMediaPath() {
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
    public void setCenter(float p0, float p1) {
    }
    public void setDisf(float disf) {
        mDisf = disf;
    }
    public void setFrameList(List<KeyFrame> frameList) {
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

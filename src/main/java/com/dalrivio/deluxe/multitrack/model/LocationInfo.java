package com.dalrivio.deluxe.multitrack.model;

import android.graphics.RectF;


public class LocationInfo {

    private int mCheckedIndex;
    private boolean mShow;
    private float mShowAngle;
    private int mTextAlign;
    private Object mAlignRectF;
    private Object mAreaList;
    private Object mDelRectF;
    private Object mEditRectF;
    private Object mFrameRectF;
    private int mId;
    private Object mRotationRectF;
    private RectF mShowRectF;
    private boolean mAlign;
    private boolean mDelete;
    private boolean mEdit;
    private boolean mRotation;
    private boolean mShowOther;

    public Object getAlignRectF() {
        return mAlignRectF;
    }

    public Object getAreaList() {
        return mAreaList;
    }

    public int getCheckedIndex() {
        return mCheckedIndex;
    }

    public Object getDelRectF() {
        return mDelRectF;
    }

    public Object getEditRectF() {
        return mEditRectF;
    }

    public Object getFrameRectF() {
        return mFrameRectF;
    }

    public int getId() {
        return mId;
    }

    public Object getRotationRectF() {
        return mRotationRectF;
    }

    public float getShowAngle() {
        return mShowAngle;
    }

    public RectF getShowRectF() {
        return mShowRectF;
    }

    public int getTextAlign() {
        return mTextAlign;
    }

    public boolean isAlign() {
        return mAlign;
    }

    public boolean isDelete() {
        return mDelete;
    }

    public boolean isEdit() {
        return mEdit;
    }

    public boolean isRotation() {
        return mRotation;
    }

    public boolean isShow() {
        return mShow;
    }

    public boolean isShowOther() {
        return mShowOther;
    }

    public void setCheckedIndex(int checkedIndex) {
        mCheckedIndex = checkedIndex;
    }

    public void setShow(boolean show) {
        mShow = show;
    }

    public void setShowAngle(float showAngle) {
        mShowAngle = showAngle;
    }

    public void setTextAlign(int textAlign) {
        mTextAlign = textAlign;
    }
}

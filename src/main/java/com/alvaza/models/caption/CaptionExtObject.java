package com.alvaza.models.caption;

import com.alvaza.models.AnimationObject;
import java.util.ArrayList;
import java.util.List;

import android.graphics.PointF;
import android.graphics.RectF;
import com.alvaza.internal.editor.modal.LabelObject;
import java.util.ArrayList;
import java.util.List;

public class CaptionExtObject {
    private float mRotateCaption;
    private String mId;
    private int mIndex;
    public void cutoverCaption(Object p0) {
    }
    private ArrayList<CaptionItem> mCaptionAll = new ArrayList<>();
    private float mScale = 1f;
    private float mStartTimeline;
    private RectF mShowRectF = new RectF();
    private List<AnimationObject> mNormalAnimate;
    public ArrayList<CaptionItem> getCaptionAll() {
        return mCaptionAll;
    }
    public int getIndex() {
        return mIndex;
    }
    public List<AnimationObject> getKeyFrameAnimateList() {
        return null;
    }
    public List<AnimationObject> getNormalAnimate() {
        return mNormalAnimate;
    }
    public void setNormalAnimate(List<AnimationObject> normalAnimate) {
        mNormalAnimate = normalAnimate;
    }
    public float getScale() {
        return mScale;
    }
    public RectF getShowRectF() {
        return mShowRectF;
    }
    public float getStartTimeline() {
        return mStartTimeline;
    }
    public String getText() {
        return null;
    }
    public boolean isAutoSize() {
        return false;
    }
    public boolean isCaptionLite() {
        return false;
    }
    public Object refresh(boolean p0, boolean p1) {
        return null;
    }
    public String registered(Object p0) {
        return null;
    }
    public void removeListLiteObject() {
    }
    public void setId(String id) {
        mId = id;
    }
    public void setIndex(int index) {
        mIndex = index;
    }
    public void setRotateCaption(float rotateCaption) {
        mRotateCaption = rotateCaption;
    }
    public Object unRegistered(Object p0) {
        return null;
    }
    private List<AnimationObject> mKeyAnimate;
    private PointF mCenter;
    public CaptionItem getCaptionItem() {
        return null;
    }
    public ArrayList<CaptionLiteObject> getCaptionLiteList(boolean p0) {
        return null;
    }
    public String getId() {
        return null;
    }
    public ArrayList<LabelObject> getLabelObjectList(boolean p0) {
        return null;
    }
    public void setCenter(PointF center) {
        mCenter = center;
    }
    public void setKeyAnimate(List<AnimationObject> keyAnimate) {
        mKeyAnimate = keyAnimate;
    }
}

package com.alvaza.models.caption;

import android.graphics.RectF;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.models.AnimationObject;
import java.util.List;

public class CaptionLiteObject implements Cloneable {
    private Object mBindInternalObject;
    private float mTimelineStart;
    private float mTimelineEnd;
    private List<AnimationObject> mAnimationList_2;
    private RectF mShowRectF;
    private int mAngle;
    public CaptionLiteObject(Object p0, String p1) {
    }
    public CaptionLiteObject() {
    }
    public void bindInternalObject(List<SEO> p0) {
    }
    public CaptionLiteObject copy() {
        try {
            return (CaptionLiteObject) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
    public int getAngle() {
        return mAngle;
    }
    public List<AnimationObject> getAnimationList() {
        return null;
    }
    public Object getBindInternalObject() {
        return mBindInternalObject;
    }
    public byte[] getBytes() {
        return null;
    }
    public String getPath() {
        return null;
    }
    public RectF getShowRectF() {
        return mShowRectF;
    }
    public float getTimelineEnd() {
        return mTimelineEnd;
    }
    public float getTimelineStart() {
        return mTimelineStart;
    }
    public boolean isAnimTypeByAnimationList() {
        return false;
    }
    public boolean isAppliedByMask() {
        return false;
    }
    public void setAngle(int angle) {
        mAngle = angle;
    }
    public void setAnimationList_2(List<AnimationObject> animationList_2) {
        mAnimationList_2 = animationList_2;
    }
    public void setShowRectF(RectF showRectF) {
        mShowRectF = showRectF;
    }
    public void setTimelineRange(float start, float end) {
        mTimelineStart = start;
        mTimelineEnd = end;
    }
}

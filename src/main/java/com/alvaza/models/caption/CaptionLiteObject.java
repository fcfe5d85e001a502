package com.alvaza.models.caption;

import android.graphics.RectF;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.models.AnimationObject;
import java.util.List;

public class CaptionLiteObject {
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
        return this;
    }
    public int getAngle() {
        return mAngle;
    }
    public List<AnimationObject> getAnimationList() {
        return null;
    }
    public Object getBindInternalObject() {
        return null;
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
        return 0f;
    }
    public float getTimelineStart() {
        return 0f;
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
    public float setTimelineRange(float p0, float p1) {
        return 0f;
    }
}

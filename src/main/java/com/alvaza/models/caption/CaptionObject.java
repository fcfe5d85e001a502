package com.alvaza.models.caption;

import com.alvaza.exception.InvalidArgumentException;
import android.graphics.Rect;
import android.graphics.RectF;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import com.alvaza.VirtualVideoView;
import com.alvaza.models.AnimationObject;
import java.util.ArrayList;
import java.util.List;

public class CaptionObject implements Cloneable {
    private Object mBindInternalObject;
    private float mTimelineStart;
    private float mTimelineEnd;
    public void setFrameArray(int p0, RectF p1, RectF p2, String p3, boolean p4, Rect p5, boolean p6, float p7) throws InvalidArgumentException {
    }
    private String mFontByFilePath;
    private List<AnimationObject> mAnimList;
    private CaptionType mCaptionType;
    private int mTextAlignment;
    private RectF mShowRectF;
    private PointF mCenter;
    public Object applyPosition() {
        return null;
    }
    public Object applyPosition(boolean p0) {
        return null;
    }
    public Object editCaptionMode() throws InvalidArgumentException {
        return null;
    }
    public List<AnimationObject> getAnimationObjectList() {
        return null;
    }
    public RectF getCaptionDisplayRectF() {
        return null;
    }
    public PointF getCenter() {
        return mCenter;
    }
    public List<PointF> getListPoint() {
        return mPointFList;
    }
    public Point getParentSize() {
        return null;
    }
    public RectF getShowRectF() {
        return mShowRectF;
    }
    public int getTextAlignment() {
        return mTextAlignment;
    }
    public boolean isEdit() {
        return false;
    }
    public boolean isEditing() {
        return false;
    }
    public Object offSetCenter(float p0, float p1) {
        return null;
    }
    public Object offSetScale(float p0) {
        return null;
    }
    public Object quitEditCaptionMode(boolean p0) {
        return null;
    }
    public Object removeCaption() {
        return null;
    }
    public Object rotateCaption(int p0) {
        return null;
    }
    public void setAnimList(List<AnimationObject> animList) {
        mAnimList = animList;
    }
    public void setCenter(PointF center) {
        mCenter = center;
    }
    public void setFontByFilePath(String fontByFilePath) {
        mFontByFilePath = fontByFilePath;
    }
    public void setShowRectF(RectF showRectF) {
        mShowRectF = showRectF;
    }
    public void setTextAlignment(int textAlignment) {
        mTextAlignment = textAlignment;
    }
    public void setTimelineRange(float start, float end) {
        mTimelineStart = start;
        mTimelineEnd = end;
    }
    public void setVirtualVideo(Object p0, VirtualVideoView p1) throws InvalidArgumentException {
    }
    public enum CaptionType {
        sub
    }
    public void setCaptionType(CaptionType captionType) {
        mCaptionType = captionType;
    }
    public CaptionType getCaptionType() {
        return mCaptionType;
    }
    public void apply(boolean p0) throws InvalidArgumentException {
    }
    public void apply() throws InvalidArgumentException {
        apply(false);
    }
    public void bindInternalObject(Object object) {
        mBindInternalObject = object;
    }
    public CaptionObject copy() {
        try {
            return (CaptionObject) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
    public Object getBindInternalObject() {
        return mBindInternalObject;
    }
    private ArrayList<CaptionLiteObject> mList = new ArrayList<>();
    private float mScale = 1f;
    private List<PointF> mPointFList;
    /** The subtitle pieces this caption is drawn as. */
    public ArrayList<CaptionLiteObject> getList() {
        return mList;
    }
    public void setScale(float scale) {
        mScale = scale;
    }
    public void updateDisplayRectF(RectF rectF) {
        mShowRectF = rectF;
    }
    public void updatePointFList(List<PointF> pointFList) {
        mPointFList = pointFList;
    }
    public float getTimelineEnd() {
        return mTimelineEnd;
    }
    public float getTimelineStart() {
        return mTimelineStart;
    }
}

package com.dalrivio.deluxe.multitrack.model;

import android.graphics.RectF;

import java.util.ArrayList;


/**
 * One caption's place on the album page drag view: id, shown rectangle and angle, which controls
 * it shows, and the rectangles those controls were last drawn in.
 */
public class LocationInfo {

    /**
     * Starts at 0 until setCheckedIndex is called.
     */
    private int mCheckedIndex;
    private boolean mShow;
    private float mShowAngle;
    private int mTextAlign;
    /**
     * The control rectangles are final and handed out as they are. Drawing code fills them in
     * place and never replaces them.
     */
    private final RectF mAlignRectF = new RectF();
    private final ArrayList<AreaInfo> mAreaList = new ArrayList<>();
    private final RectF mDelRectF = new RectF();
    private final RectF mEditRectF = new RectF();
    private final RectF mFrameRectF = new RectF();
    private int mId;
    private final RectF mRotationRectF = new RectF();
    /**
     * This is a copy of the constructor's rectangle. getShowRectF returns that copy itself, so
     * changes made through it move the caption.
     */
    private RectF mShowRectF;
    private boolean mAlign;
    private boolean mDelete;
    private boolean mEdit;
    private boolean mRotation;
    private boolean mShowOther;

    public RectF getAlignRectF() {
        return mAlignRectF;
    }

    public ArrayList<AreaInfo> getAreaList() {
        return mAreaList;
    }

    /**
     * The caption starts shown. Align, rotation and the other controls start off; only edit and
     * delete are chosen here.
     */
    public LocationInfo(int id, RectF showRectF, float showAngle, boolean edit, boolean delete) {
        mId = id;
        mShowRectF = new RectF(showRectF);
        mShowAngle = showAngle;
        mEdit = edit;
        mDelete = delete;
        mShow = true;
    }

    public int getCheckedIndex() {
        return mCheckedIndex;
    }

    public RectF getDelRectF() {
        return mDelRectF;
    }

    public RectF getEditRectF() {
        return mEditRectF;
    }

    public RectF getFrameRectF() {
        return mFrameRectF;
    }

    public int getId() {
        return mId;
    }

    public RectF getRotationRectF() {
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

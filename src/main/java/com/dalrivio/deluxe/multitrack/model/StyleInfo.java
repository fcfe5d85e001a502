package com.dalrivio.deluxe.multitrack.model;

import android.graphics.Rect;
import android.graphics.RectF;
import android.util.SparseArray;

import java.io.Serializable;

/**
 * A text or sticker style of the online list: where it comes from (caption is the download
 * url), where it was unpacked and, from its config, its frames, text box and defaults.
 */
public class StyleInfo implements Serializable {

    public int pid;
    public String code;
    public String caption;
    public String category;
    public String icon;
    public String resourceId;
    public String mlocalpath;
    public String tFont;
    public boolean isdownloaded;
    public boolean vertical;
    public boolean onlyone;
    public boolean lashen;
    public int type;
    /**
     * Starts at 1, the same start value StickerInfo gives its disf.
     */
    public float disf = 1;
    public float srcWidth;
    public float srcHeight;
    /**
     * Starts as an empty rectangle, never null.
     */
    public RectF mShowRectF = new RectF();
    public SparseArray<FrameInfo> frameArray = new SparseArray<>();
    public int index;
    public long nTime;
    public com.dalrivio.publik.utils.CommonStyleUtils.STYPE st;
    private String mHint;
    private int mDataId;
    private Rect mNinePitch;
    /**
     * Stays -1 until a style sets a colour of its own.
     */
    private int mTextDefaultColor = -1;
    private RectF mTextRectF = new RectF();
    private boolean mSetSizeW;
    private boolean mVip;
    private boolean mBUseCustomApi;

    /**
     * A style of the served (custom API) lists or not; isSub tells a text style from a sticker,
     * which nothing reads. A new style is not downloaded.
     */
    public StyleInfo(boolean bUseCustomApi, boolean isSub) {
        mBUseCustomApi = bUseCustomApi;
    }

    public int getDataId() {
        return mDataId;
    }

    public void setDataId(int dataId) {
        mDataId = dataId;
    }

    public String getHint() {
        return mHint;
    }

    public void setHint(String hint) {
        mHint = hint;
    }

    /**
     * The stretchable part of the frame picture (nine-patch), or null.
     */
    public Rect getNinePitch() {
        return mNinePitch;
    }

    public void setNinePitch(Rect ninePitch) {
        mNinePitch = ninePitch;
    }

    public int getTextDefaultColor() {
        return mTextDefaultColor;
    }

    public void setTextDefaultColor(int textDefaultColor) {
        mTextDefaultColor = textDefaultColor;
    }

    /**
     * Where the text sits inside the frame, as fractions of the frame.
     */
    public RectF getTextRectF() {
        // There is no setter: callers change the returned rectangle itself, and that change is
        // this style's.
        return mTextRectF;
    }

    public boolean isSetSizeW() {
        return mSetSizeW;
    }

    public void setSetSizeW(boolean setSizeW) {
        mSetSizeW = setSizeW;
    }

    public boolean isVip() {
        return mVip;
    }

    public void setVip(boolean vip) {
        mVip = vip;
    }

    public boolean isbUseCustomApi() {
        return mBUseCustomApi;
    }
}

package com.dalrivio.deluxe.multitrack.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

import com.alvaza.models.caption.CaptionExtObject;

import android.graphics.Color;
import android.graphics.RectF;
import com.alvaza.models.caption.CaptionItem;
import com.dalrivio.deluxe.multitrack.model.flower.Flower;
import com.dalrivio.deluxe.multitrack.utils.net.SubUtils;

/**
 * A styled caption, with bubble, flower and animations, on the engine caption kept by
 * WordCaptionBase. It is Parcelable so it can be saved and passed.
 */
public class WordInfoExt extends WordCaptionBase implements Parcelable {

    private Flower mFlower;
    private int mKokColor;
    private AnimInfo mAnimGroup;
    private AnimInfo mAnimIn;
    /**
     * Keyed by animation kind, so each kind holds at most one advanced animation.
     */
    private HashMap<Integer, AnimInfo> mAnimList = new HashMap<>();
    private AnimInfo mAnimOut;
    private CaptionItem mCaptionItem;
    private AnimInfo mRecoverInAnim;
    private AnimInfo mRecoverOutAnim;
    private boolean mHideDashed;

    public WordInfoExt(WordInfoExt wordInfoExt) {
        super(wordInfoExt);
        mFlower = wordInfoExt.mFlower;
        mKokColor = wordInfoExt.mKokColor;
        mAnimGroup = wordInfoExt.mAnimGroup;
        mAnimIn = wordInfoExt.mAnimIn;
        // The map is the copy's own, so advanced animations set on the copy do not reach the
        // original. The AnimInfo values, the caption item and the engine caption are shared.
        mAnimList = new HashMap<>(wordInfoExt.mAnimList);
        mAnimOut = wordInfoExt.mAnimOut;
        mCaptionItem = wordInfoExt.mCaptionItem;
        mRecoverInAnim = wordInfoExt.mRecoverInAnim;
        mRecoverOutAnim = wordInfoExt.mRecoverOutAnim;
        mHideDashed = wordInfoExt.mHideDashed;
    }

    public WordInfoExt copy() {
        return new WordInfoExt(this);
    }

    public AnimInfo getAnimGroup() {
        return mAnimGroup;
    }

    public AnimInfo getAnimIn() {
        return mAnimIn;
    }

    /** Advanced animations by their kind. */
    public HashMap<Integer, AnimInfo> getAnimList() {
        return mAnimList;
    }

    public AnimInfo getAnimOut() {
        return mAnimOut;
    }

    public CaptionItem getCaptionItem() {
        return mCaptionItem;
    }

    public Flower getFlower() {
        return mFlower;
    }

    public AnimInfo getRecoverInAnim() {
        return mRecoverInAnim;
    }

    public AnimInfo getRecoverOutAnim() {
        return mRecoverOutAnim;
    }

    /**
     * The default style: white text showing this hint until the user types.
     */
    public void initDefault(String text) {
        mHintText = text;
        mCaptionItem = new CaptionItem();
        mCaptionItem.setHintContent(text);
        mCaptionItem.setTextColor(Color.WHITE);
        mCaptionItem.setAlpha(1f);
        // This needs the caption made by the no-argument constructor. The item is added next to
        // any already there, so calling this twice gives two items.
        mCaption.getCaptionAll().add(mCaptionItem);
    }

    public boolean isHideDashed() {
        return mHideDashed;
    }

    /**
     * Takes back the rotation.
     */
    public void onReset() {
        mAngle = 0;
        // The field and the engine caption are both set back to 0 before drawing again without
        // measuring.
        mCaption.setRotateCaption(0);
        refresh(false);
    }

    /**
     * Puts the saved bubble (by its resource id) on the caption again after a restore.
     */
    public void recoverBubble() {
        setBubble(SubUtils.getInstance().getStyleInfo(mResourceId), false);
    }

    public void refreshShow(RectF rectF) {
        // A copy of the rect is kept, so later changes to the caller's rect do not move the
        // caption. The caption's own rect is changed in place.
        mShowRectF = new RectF(rectF);
        mCaption.getShowRectF().set(rectF);
        refresh(false);
    }

    public void refreshSize() {
        refresh(false);
    }

    public void resetAdvanceAnim() {
        // Only the advanced animations are cleared; in, out and group stay.
        mAnimList.clear();
    }

    /**
     * Sets the advanced animation of one kind; null removes it.
     */
    public void setAdvanceAnim(Integer kind, AnimInfo animInfo) {
        if (animInfo == null) {
            mAnimList.remove(kind);
        } else {
            mAnimList.put(kind, animInfo);
        }
    }

    /**
     * In, out and group (loop) animations; null clears one.
     */
    public void setAnim(AnimInfo animIn, AnimInfo animOut, AnimInfo animGroup) {
        mAnimIn = animIn;
        mAnimOut = animOut;
        mAnimGroup = animGroup;
    }

    /**
     * The bubble (frame style) of the caption; null is the plain caption.
     */
    public void setBubble(StyleInfo styleInfo, boolean enable) {
        // Only category and resource id are kept, and recoverBubble looks the style up again by
        // the resource id.
        mCategory = styleInfo == null ? null : styleInfo.category;
        mResourceId = styleInfo == null ? null : styleInfo.resourceId;
    }

    public void setCV(boolean cV) {
        mCV = cV;
    }

    public void setFlower(Flower flower) {
        mFlower = flower;
    }

    public void setKokColor(int kokColor) {
        mKokColor = kokColor;
    }

    public void setText(String text) {
        mText = text;
        // Before initDefault there is no item, so only the field changes.
        if (mCaptionItem != null) {
            mCaptionItem.setTextContent(text);
        }
    }

    public WordInfoExt() {
        mId = com.dalrivio.deluxe.multitrack.utils.Utils.getId();
        // A fresh caption and an empty rect mean that refresh, refreshShow and initDefault can be
        // used right away.
        mCaption = new CaptionExtObject();
        mShowRectF = new RectF();
    }

    @SuppressWarnings("unchecked")
    protected WordInfoExt(Parcel in) {
        mAngle = in.readFloat();
        mCV = in.readByte() != 0;
        mChecked = in.readByte() != 0;
        mFlower = (Flower) in.readValue(getClass().getClassLoader());
        mKokColor = in.readInt();
        mLevel = in.readInt();
        mPreviewAsp = in.readFloat();
        mShowRectF = (RectF) in.readValue(getClass().getClassLoader());
        mSpeechPath = in.readString();
        mText = in.readString();
        mAnimGroup = (AnimInfo) in.readValue(getClass().getClassLoader());
        mAnimIn = (AnimInfo) in.readValue(getClass().getClassLoader());
        mAnimList = (HashMap<Integer, AnimInfo>) in.readValue(getClass().getClassLoader());
        mAnimOut = (AnimInfo) in.readValue(getClass().getClassLoader());
        mCaption = (CaptionExtObject) in.readValue(getClass().getClassLoader());
        mCaptionItem = (CaptionItem) in.readValue(getClass().getClassLoader());
        // The item is taken from the restored caption so it is the same object the caption draws,
        // and setText changes what is shown. The item read just before still has to be read to
        // keep the order.
        if (mCaption != null) {
            mCaptionItem = mCaption.getCaptionItem();
        }
        mCategory = in.readString();
        mDuration = in.readInt();
        mEnd = in.readInt();
        mHintText = in.readString();
        mId = in.readInt();
        mIdentifierScene = in.readString();
        mRecoverInAnim = (AnimInfo) in.readValue(getClass().getClassLoader());
        mRecoverOutAnim = (AnimInfo) in.readValue(getClass().getClassLoader());
        mResourceId = in.readString();
        mStart = in.readInt();
        mBindScene = in.readByte() != 0;
        mFontSize = in.readByte() != 0;
        mHideDashed = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(mAngle);
        dest.writeByte((byte) (mCV ? 1 : 0));
        dest.writeByte((byte) (mChecked ? 1 : 0));
        dest.writeValue(mFlower);
        dest.writeInt(mKokColor);
        dest.writeInt(mLevel);
        dest.writeFloat(mPreviewAsp);
        dest.writeValue(mShowRectF);
        dest.writeString(mSpeechPath);
        dest.writeString(mText);
        dest.writeValue(mAnimGroup);
        dest.writeValue(mAnimIn);
        dest.writeValue(mAnimList);
        dest.writeValue(mAnimOut);
        dest.writeValue(mCaption);
        dest.writeValue(mCaptionItem);
        dest.writeString(mCategory);
        dest.writeInt(mDuration);
        dest.writeInt(mEnd);
        dest.writeString(mHintText);
        dest.writeInt(mId);
        dest.writeString(mIdentifierScene);
        dest.writeValue(mRecoverInAnim);
        dest.writeValue(mRecoverOutAnim);
        dest.writeString(mResourceId);
        dest.writeInt(mStart);
        dest.writeByte((byte) (mBindScene ? 1 : 0));
        dest.writeByte((byte) (mFontSize ? 1 : 0));
        dest.writeByte((byte) (mHideDashed ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WordInfoExt> CREATOR = new Creator<WordInfoExt>() {
        @Override
        public WordInfoExt createFromParcel(Parcel in) {
            return new WordInfoExt(in);
        }

        @Override
        public WordInfoExt[] newArray(int size) {
            return new WordInfoExt[size];
        }
    };
}

package com.dalrivio.deluxe.multitrack.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

import com.alvaza.models.caption.CaptionExtObject;

import android.graphics.Color;
import android.graphics.RectF;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.models.Scene;
import com.alvaza.models.caption.CaptionItem;
import com.alvaza.models.caption.CaptionLiteObject;
import com.dalrivio.deluxe.multitrack.model.flower.Flower;
import com.dalrivio.deluxe.multitrack.utils.net.SubUtils;

public class WordInfoExt implements Parcelable {

    private VirtualVideo mVirtualVideo;
    private VirtualVideoView mVirtualVideoView;
    private float mAngle;
    private boolean mCV;
    private boolean mChecked;
    private Flower mFlower;
    private int mKokColor;
    private int mLevel;
    private float mPreviewAsp;
    private RectF mShowRectF;
    private String mSpeechPath;
    private String mText;
    private AnimInfo mAnimGroup;
    private AnimInfo mAnimIn;
    private HashMap<Integer, AnimInfo> mAnimList = new HashMap<>();
    private AnimInfo mAnimOut;
    private CaptionExtObject mCaption;
    private CaptionItem mCaptionItem;
    private String mCategory;
    private int mDuration;
    private int mEnd;
    private String mHintText;
    private int mId;
    private String mIdentifierScene;
    private AnimInfo mRecoverInAnim;
    private AnimInfo mRecoverOutAnim;
    private String mResourceId;
    private int mStart;
    private boolean mBindScene;
    private boolean mFontSize;
    private boolean mHideDashed;

    public WordInfoExt(WordInfoExt wordInfoExt) {
        mAngle = wordInfoExt.mAngle;
        mCV = wordInfoExt.mCV;
        mChecked = wordInfoExt.mChecked;
        mFlower = wordInfoExt.mFlower;
        mKokColor = wordInfoExt.mKokColor;
        mLevel = wordInfoExt.mLevel;
        mPreviewAsp = wordInfoExt.mPreviewAsp;
        mShowRectF = wordInfoExt.mShowRectF;
        mSpeechPath = wordInfoExt.mSpeechPath;
        mText = wordInfoExt.mText;
        mAnimGroup = wordInfoExt.mAnimGroup;
        mAnimIn = wordInfoExt.mAnimIn;
        mAnimList = new HashMap<>(wordInfoExt.mAnimList);
        mAnimOut = wordInfoExt.mAnimOut;
        mCaption = wordInfoExt.mCaption;
        mCaptionItem = wordInfoExt.mCaptionItem;
        mCategory = wordInfoExt.mCategory;
        mDuration = wordInfoExt.mDuration;
        mEnd = wordInfoExt.mEnd;
        mHintText = wordInfoExt.mHintText;
        mId = wordInfoExt.mId;
        mIdentifierScene = wordInfoExt.mIdentifierScene;
        mRecoverInAnim = wordInfoExt.mRecoverInAnim;
        mRecoverOutAnim = wordInfoExt.mRecoverOutAnim;
        mResourceId = wordInfoExt.mResourceId;
        mStart = wordInfoExt.mStart;
        mBindScene = wordInfoExt.mBindScene;
        mFontSize = wordInfoExt.mFontSize;
        mHideDashed = wordInfoExt.mHideDashed;
    }

    public WordInfoExt copy() {
        return new WordInfoExt(this);
    }

    public float getAngle() {
        return mAngle;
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

    public CaptionExtObject getCaption() {
        return mCaption;
    }

    public CaptionItem getCaptionItem() {
        return mCaptionItem;
    }

    public String getCategory() {
        return mCategory;
    }

    public int getDuration() {
        return mDuration;
    }

    public int getEnd() {
        return mEnd;
    }

    public Flower getFlower() {
        return mFlower;
    }

    public String getHintText() {
        return mHintText;
    }

    public int getId() {
        return mId;
    }

    public String getIdentifierScene() {
        return mIdentifierScene;
    }

    public int getLevel() {
        return mLevel;
    }

    public AnimInfo getRecoverInAnim() {
        return mRecoverInAnim;
    }

    public AnimInfo getRecoverOutAnim() {
        return mRecoverOutAnim;
    }

    public String getResourceId() {
        return mResourceId;
    }

    public RectF getShowRectF() {
        return mShowRectF;
    }

    public int getStart() {
        return mStart;
    }

    public String getText() {
        return mText;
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
        mCaption.getCaptionAll().add(mCaptionItem);
    }

    public boolean isBindScene() {
        return mBindScene;
    }

    public boolean isCV() {
        return mCV;
    }

    public boolean isFontSize() {
        return mFontSize;
    }

    public boolean isHideDashed() {
        return mHideDashed;
    }

    /**
     * Takes back the rotation.
     */
    public void onReset() {
        mAngle = 0;
        mCaption.setRotateCaption(0);
        refresh(false);
    }

    /**
     * Puts the saved bubble (by its resource id) on the caption again after a restore.
     */
    public void recoverBubble() {
        setBubble(SubUtils.getInstance().getStyleInfo(mResourceId), false);
    }

    /**
     * Draws the caption again and shows it on the player; measure also sizes it again.
     */
    public void refresh(boolean measure) {
        mCaption.refresh(measure, true);
        if (mVirtualVideo != null) {
            for (CaptionLiteObject liteObject : mCaption.getCaptionLiteList(false)) {
                mVirtualVideo.updateSubtitleObject(liteObject);
            }
        }
    }

    public void refreshMeasuring() {
        refresh(true);
    }

    public void refreshShow(RectF rectF) {
        mShowRectF = new RectF(rectF);
        mCaption.getShowRectF().set(rectF);
        refresh(false);
    }

    public void refreshSize() {
        refresh(false);
    }

    /**
     * Puts the caption's pictures on the video, in place of earlier ones.
     */
    public void registeredCaption() {
        if (mVirtualVideo == null) {
            return;
        }
        ArrayList<CaptionLiteObject> list = mCaption.getCaptionLiteList(false);
        if (list != null) {
            for (CaptionLiteObject liteObject : list) {
                mVirtualVideo.deleteSubtitleObject(liteObject);
                mVirtualVideo.addSubtitle(liteObject);
            }
        }
    }

    public void resetAdvanceAnim() {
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

    public void setAngle(float angle) {
        mAngle = angle;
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
     * Binds the caption to the scene: a restore finds the scene again by its identifier. With
     * enable false (the editor's bind button) it toggles: a bound caption is unbound.
     */
    public void setApplyScene(Scene scene, boolean enable) {
        mBindScene = scene != null && (enable || !mBindScene);
        mIdentifierScene = mBindScene ? scene.identifier : null;
    }

    /**
     * The bubble (frame style) of the caption; null is the plain caption.
     */
    public void setBubble(StyleInfo styleInfo, boolean enable) {
        mCategory = styleInfo == null ? null : styleInfo.category;
        mResourceId = styleInfo == null ? null : styleInfo.resourceId;
    }

    public void setCV(boolean cV) {
        mCV = cV;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
    }

    public void setFlower(Flower flower) {
        mFlower = flower;
    }

    public void setKokColor(int kokColor) {
        mKokColor = kokColor;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    public void setPreviewAsp(float previewAsp) {
        mPreviewAsp = previewAsp;
    }

    public void setShowRectF(RectF showRectF) {
        mShowRectF = showRectF;
    }

    public void setSpeechPath(String speechPath) {
        mSpeechPath = speechPath;
    }

    public void setText(String text) {
        mText = text;
        if (mCaptionItem != null) {
            mCaptionItem.setTextContent(text);
        }
    }

    public void setTimeline(int value, int value2) {
        mStart = (int) value;
        mEnd = (int) value2;
        mDuration = (int) (value2 - value);
        mCaption.setTimelineRange(value / 1000f, value2 / 1000f);
    }

    public void setVirtualVideo(VirtualVideo virtualVideo, VirtualVideoView virtualVideoView) {
        mVirtualVideo = virtualVideo;
        mVirtualVideoView = virtualVideoView;
    }


    public WordInfoExt() {
        mCaption = new CaptionExtObject();
        mShowRectF = new RectF();
    }

    /**
     * Moves the text along the timeline by this many seconds.
     */
    public void offset(float seconds) {
        int ms = com.dalrivio.deluxe.multitrack.utils.Utils.s2ms(seconds);
        mStart += ms;
        mEnd += ms;
        mCaption.setTimelineRange(mStart / 1000f, mEnd / 1000f);
    }

    public void setId(int id) {
        mId = id;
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

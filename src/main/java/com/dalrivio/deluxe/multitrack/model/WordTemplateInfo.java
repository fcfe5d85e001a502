package com.dalrivio.deluxe.multitrack.model;

import android.os.Parcel;
import java.util.ArrayList;
import java.util.HashMap;
import android.os.Parcelable;

import com.alvaza.models.caption.CaptionExtObject;
import com.alvaza.models.caption.CaptionLiteObject;

import android.graphics.RectF;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.models.Scene;
import com.dalrivio.deluxe.multitrack.model.subtitle.SubTemplateInfo;

public class WordTemplateInfo implements Parcelable {

    private VirtualVideo mVirtualVideo;
    private VirtualVideoView mVirtualVideoView;
    private float mAngle;
    private boolean mChecked;
    private boolean mCv;
    private int mLevel;
    private float mPreviewAsp;
    private RectF mShowRectF;
    private String mSpeechPath;
    private SubTemplateInfo mTemplateInfo;
    private String mText;
    private HashMap<Integer, AnimInfo> mAnimGroupList = new HashMap<>();
    private HashMap<Integer, AnimInfo> mAnimInList = new HashMap<>();
    private HashMap<Integer, AnimInfo> mAnimOutList = new HashMap<>();
    private CaptionExtObject mCaption;
    private String mCategory;
    private int mDuration;
    private int mEnd;
    private String mHintText;
    private String mIcon;
    private int mId;
    private String mIdentifierScene;
    private String mLocalPath;
    private String mResourceId;
    private int mStart;
    private String mUrl;
    private boolean mBindScene;
    private boolean mCV;
    private boolean mDown;
    private boolean mFontSize;

    public WordTemplateInfo(WordTemplateInfo wordTemplateInfo) {
        mAngle = wordTemplateInfo.mAngle;
        mChecked = wordTemplateInfo.mChecked;
        mCv = wordTemplateInfo.mCv;
        mLevel = wordTemplateInfo.mLevel;
        mPreviewAsp = wordTemplateInfo.mPreviewAsp;
        mShowRectF = wordTemplateInfo.mShowRectF;
        mSpeechPath = wordTemplateInfo.mSpeechPath;
        mTemplateInfo = wordTemplateInfo.mTemplateInfo;
        mText = wordTemplateInfo.mText;
        mAnimGroupList = wordTemplateInfo.mAnimGroupList;
        mAnimInList = wordTemplateInfo.mAnimInList;
        mAnimOutList = wordTemplateInfo.mAnimOutList;
        mCaption = wordTemplateInfo.mCaption;
        mCategory = wordTemplateInfo.mCategory;
        mDuration = wordTemplateInfo.mDuration;
        mEnd = wordTemplateInfo.mEnd;
        mHintText = wordTemplateInfo.mHintText;
        mIcon = wordTemplateInfo.mIcon;
        mId = wordTemplateInfo.mId;
        mIdentifierScene = wordTemplateInfo.mIdentifierScene;
        mLocalPath = wordTemplateInfo.mLocalPath;
        mResourceId = wordTemplateInfo.mResourceId;
        mStart = wordTemplateInfo.mStart;
        mUrl = wordTemplateInfo.mUrl;
        mBindScene = wordTemplateInfo.mBindScene;
        mCV = wordTemplateInfo.mCV;
        mDown = wordTemplateInfo.mDown;
        mFontSize = wordTemplateInfo.mFontSize;
    }

    public WordTemplateInfo copy() {
        return new WordTemplateInfo(this);
    }

    public float getAngle() {
        return mAngle;
    }

    public HashMap<Integer, AnimInfo> getAnimGroupList() {
        return mAnimGroupList;
    }

    public HashMap<Integer, AnimInfo> getAnimInList() {
        return mAnimInList;
    }

    public HashMap<Integer, AnimInfo> getAnimOutList() {
        return mAnimOutList;
    }

    public CaptionExtObject getCaption() {
        return mCaption;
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

    public String getHintText() {
        return mHintText;
    }

    public String getIcon() {
        return mIcon;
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

    public String getLocalPath() {
        return mLocalPath;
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

    public String getUrl() {
        return mUrl;
    }

    public boolean isBindScene() {
        return mBindScene;
    }

    public boolean isCV() {
        return mCV;
    }

    public boolean isDown() {
        return mDown;
    }

    public boolean isFontSize() {
        return mFontSize;
    }

    /**
     * Takes back the rotation.
     */
    public void onReset() {
        mAngle = 0;
        mCaption.setRotateCaption(0);
        refresh();
    }

    /**
     * Puts the template read again from its folder back on a restored caption.
     */
    public void recoverTemplate(SubTemplateInfo subTemplateInfo) {
        setTemplateInfo(subTemplateInfo);
    }

    public void refresh() {
        refresh(false);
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

    public void refreshAnim() {
        // the engine's CaptionExtObject has no member that takes in/out/group
        // animations (AnimInfo); the registered ones stay in the three maps.
    }

    public void refreshMeasuring() {
        refresh(true);
    }

    public void refreshShow(RectF rectF) {
        mShowRectF = new RectF(rectF);
        mCaption.getShowRectF().set(rectF);
        refresh();
    }

    public void refreshSize() {
        refresh();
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

    public void setAngle(float angle) {
        mAngle = angle;
    }

    /**
     * Binds the caption to the scene: a restore finds the scene again by its identifier. With
     * enable false (the editor's bind button) it toggles: a bound caption is unbound.
     */
    public void setApplyScene(Scene scene, boolean enable) {
        mBindScene = scene != null && (enable || !mBindScene);
        mIdentifierScene = mBindScene ? scene.identifier : null;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
    }

    public void setCv(boolean cv) {
        mCv = cv;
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

    public void setTemplateInfo(SubTemplateInfo templateInfo) {
        mTemplateInfo = templateInfo;
        mLocalPath = templateInfo == null ? null : templateInfo.getLocalPath();
    }

    public void setText(String text) {
        mText = text;
        if (mCaption.getCaptionItem() != null) {
            mCaption.getCaptionItem().setTextContent(text);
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


    /**
     * A caption template from its download url, with its icon.
     */
    public WordTemplateInfo(String url, String icon) {
        mUrl = url;
        mIcon = icon;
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

    public void setSource(String category, String resourceId) {
        mCategory = category;
        mResourceId = resourceId;
    }

    public void setUrl(String url, String icon) {
        mUrl = url;
        mIcon = icon;
    }

    protected WordTemplateInfo(Parcel in) {
        mAngle = in.readFloat();
        mChecked = in.readByte() != 0;
        mCv = in.readByte() != 0;
        mLevel = in.readInt();
        mPreviewAsp = in.readFloat();
        mShowRectF = (RectF) in.readValue(getClass().getClassLoader());
        mSpeechPath = in.readString();
        mTemplateInfo = (SubTemplateInfo) in.readValue(getClass().getClassLoader());
        mText = in.readString();
        mAnimGroupList = (HashMap<Integer, AnimInfo>) in.readValue(getClass().getClassLoader());
        mAnimInList = (HashMap<Integer, AnimInfo>) in.readValue(getClass().getClassLoader());
        mAnimOutList = (HashMap<Integer, AnimInfo>) in.readValue(getClass().getClassLoader());
        mCaption = (CaptionExtObject) in.readValue(getClass().getClassLoader());
        mCategory = in.readString();
        mDuration = in.readInt();
        mEnd = in.readInt();
        mHintText = in.readString();
        mIcon = in.readString();
        mId = in.readInt();
        mIdentifierScene = in.readString();
        mLocalPath = in.readString();
        mResourceId = in.readString();
        mStart = in.readInt();
        mUrl = in.readString();
        mBindScene = in.readByte() != 0;
        mCV = in.readByte() != 0;
        mDown = in.readByte() != 0;
        mFontSize = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(mAngle);
        dest.writeByte((byte) (mChecked ? 1 : 0));
        dest.writeByte((byte) (mCv ? 1 : 0));
        dest.writeInt(mLevel);
        dest.writeFloat(mPreviewAsp);
        dest.writeValue(mShowRectF);
        dest.writeString(mSpeechPath);
        dest.writeValue(mTemplateInfo);
        dest.writeString(mText);
        dest.writeValue(mAnimGroupList);
        dest.writeValue(mAnimInList);
        dest.writeValue(mAnimOutList);
        dest.writeValue(mCaption);
        dest.writeString(mCategory);
        dest.writeInt(mDuration);
        dest.writeInt(mEnd);
        dest.writeString(mHintText);
        dest.writeString(mIcon);
        dest.writeInt(mId);
        dest.writeString(mIdentifierScene);
        dest.writeString(mLocalPath);
        dest.writeString(mResourceId);
        dest.writeInt(mStart);
        dest.writeString(mUrl);
        dest.writeByte((byte) (mBindScene ? 1 : 0));
        dest.writeByte((byte) (mCV ? 1 : 0));
        dest.writeByte((byte) (mDown ? 1 : 0));
        dest.writeByte((byte) (mFontSize ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WordTemplateInfo> CREATOR = new Creator<WordTemplateInfo>() {
        @Override
        public WordTemplateInfo createFromParcel(Parcel in) {
            return new WordTemplateInfo(in);
        }

        @Override
        public WordTemplateInfo[] newArray(int size) {
            return new WordTemplateInfo[size];
        }
    };
}

package com.dalrivio.deluxe.multitrack.model;

import android.os.Parcel;
import java.util.HashMap;
import android.os.Parcelable;

import com.alvaza.models.caption.CaptionExtObject;

import android.graphics.RectF;
import com.dalrivio.deluxe.multitrack.model.subtitle.SubTemplateInfo;

public class WordTemplateInfo extends WordCaptionBase implements Parcelable {

    private SubTemplateInfo mTemplateInfo;
    private HashMap<Integer, AnimInfo> mAnimGroupList = new HashMap<>();
    private HashMap<Integer, AnimInfo> mAnimInList = new HashMap<>();
    private HashMap<Integer, AnimInfo> mAnimOutList = new HashMap<>();
    private String mIcon;
    private String mLocalPath;
    private String mUrl;
    private boolean mDown;

    /**
     * The animation maps and the template are shared with the source, not copied, so adding to an
     * animation map of either instance shows in both.
     */
    public WordTemplateInfo(WordTemplateInfo wordTemplateInfo) {
        super(wordTemplateInfo);
        mTemplateInfo = wordTemplateInfo.mTemplateInfo;
        mAnimGroupList = wordTemplateInfo.mAnimGroupList;
        mAnimInList = wordTemplateInfo.mAnimInList;
        mAnimOutList = wordTemplateInfo.mAnimOutList;
        mIcon = wordTemplateInfo.mIcon;
        mLocalPath = wordTemplateInfo.mLocalPath;
        mUrl = wordTemplateInfo.mUrl;
        mDown = wordTemplateInfo.mDown;
    }

    public WordTemplateInfo copy() {
        return new WordTemplateInfo(this);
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

    public String getIcon() {
        return mIcon;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean isDown() {
        return mDown;
    }

    /**
     * Takes back the rotation.
     */
    public void onReset() {
        // Both the angle kept here and the engine caption's own rotation go back to 0 before the
        // redraw, so they stay in step.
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

    public void refreshAnim() {
        // the engine's CaptionExtObject has no member that takes in/out/group
        // animations (AnimInfo); the registered ones stay in the three maps.
    }

    public void refreshShow(RectF rectF) {
        // The rectangle is copied, so later changes by the caller to rectF leave the stored one
        // alone; the caption's own rectangle takes the same values.
        mShowRectF = new RectF(rectF);
        mCaption.getShowRectF().set(rectF);
        refresh();
    }

    public void refreshSize() {
        refresh();
    }

    public void setCv(boolean cv) {
        mCV = cv;
    }

    public void setTemplateInfo(SubTemplateInfo templateInfo) {
        mTemplateInfo = templateInfo;
        // The local path follows the template, and a null template clears it.
        mLocalPath = templateInfo == null ? null : templateInfo.getLocalPath();
    }

    public void setText(String text) {
        mText = text;
        // The text is kept here even when the caption has no item yet to show it.
        if (mCaption.getCaptionItem() != null) {
            mCaption.getCaptionItem().setTextContent(text);
        }
    }

    /**
     * A caption template from its download url, with its icon.
     */
    public WordTemplateInfo(String url, String icon) {
        mUrl = url;
        mIcon = icon;
        // The caption and an empty show rectangle exist from the start, so setText, refreshShow
        // and onReset can touch them before a template is applied.
        mCaption = new CaptionExtObject();
        mShowRectF = new RectF();
    }

    public void setSource(String category, String resourceId) {
        mCategory = category;
        mResourceId = resourceId;
    }

    public void setUrl(String url, String icon) {
        mUrl = url;
        mIcon = icon;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them, and booleans come back from
     * one byte (0 is false); a field added to one method must go in the same place in the other.
     */
    protected WordTemplateInfo(Parcel in) {
        mAngle = in.readFloat();
        mChecked = in.readByte() != 0;
        mLevel = in.readInt();
        mPreviewAsp = in.readFloat();
        // readValue needs this class's loader to rebuild the app and engine classes it finds in
        // the parcel.
        mShowRectF = (RectF) in.readValue(getClass().getClassLoader());
        mSpeechPath = in.readString();
        mTemplateInfo = (SubTemplateInfo) in.readValue(getClass().getClassLoader());
        mText = in.readString();
        // A map written with writeValue comes back as a HashMap, so this cast holds for data
        // written by writeToParcel.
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
        // No file descriptors are written, so 0.
        return 0;
    }

    /**
     * Parcel readers find this through CREATOR, so it must stay public, static and of this name.
     */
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

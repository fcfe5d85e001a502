package com.dalrivio.deluxe.multitrack.model;

import android.os.Parcel;
import android.os.Parcelable;



import java.util.ArrayList;
import android.graphics.PointF;
import java.util.List;
import com.alvaza.models.caption.CaptionObject;

import com.alvaza.models.caption.CaptionAnimation;

/**
 * A text of the editor in the form it is kept and passed: typed text, style, animations, timeline
 * range in ms and the engine caption object.
 */
public class WordInfo implements Parcelable {

    private ArrayList<IAnim> mAnimList;
    private int mBackground;
    private boolean mBold;
    private float mDisf;
    private int mEnd;
    private int mFlowerColor;
    private FlowerTextInfo mFlowerTextInfo;
    private int mId;
    private String mInputTTF;
    private String mInputText;
    private int mInputTextColor;
    private float mInputTextColorAlpha;
    private float mInputTextStrokeWidth;
    private boolean mItalic;
    private float mRotateAngle;
    private boolean mShadow;
    private int mShadowColor;
    private float mShadowWidth;
    private String mSortId;
    private int mStart;
    private int mStrokeColor;
    private WordInfo mTemplate;
    private String mText;
    private float mTextStrokeAlpha;
    private String mTtfLocalPath;
    private CaptionAnimation mCaptionAnimation;
    private CaptionObject mCaptionObject;
    private float[] mCenterxy;
    private int mDuration;
    private int mInID;
    private String mInputTextHor;
    private float mInputTextStrokeAlpha;
    private String mInputTextVer;
    private List<PointF> mListPointF;
    private int mOutID;
    private String mResourceId;
    private int mStyleId;
    private int mTextColor;
    private int mTextStrokeWidth;
    private int mParentWidth;
    private int mParentHeight;

    /**
     * Shallow, except for the caption object. The animation list, points, centre and template are
     * shared with the original, and so is the id.
     */
    public WordInfo(WordInfo wordInfo) {
        mAnimList = wordInfo.mAnimList;
        mBackground = wordInfo.mBackground;
        mBold = wordInfo.mBold;
        mDisf = wordInfo.mDisf;
        mEnd = wordInfo.mEnd;
        mFlowerColor = wordInfo.mFlowerColor;
        mFlowerTextInfo = wordInfo.mFlowerTextInfo;
        mId = wordInfo.mId;
        mInputTTF = wordInfo.mInputTTF;
        mInputText = wordInfo.mInputText;
        mInputTextColor = wordInfo.mInputTextColor;
        mInputTextColorAlpha = wordInfo.mInputTextColorAlpha;
        mInputTextStrokeWidth = wordInfo.mInputTextStrokeWidth;
        mItalic = wordInfo.mItalic;
        mRotateAngle = wordInfo.mRotateAngle;
        mShadow = wordInfo.mShadow;
        mShadowColor = wordInfo.mShadowColor;
        mShadowWidth = wordInfo.mShadowWidth;
        mSortId = wordInfo.mSortId;
        mStart = wordInfo.mStart;
        mStrokeColor = wordInfo.mStrokeColor;
        mTemplate = wordInfo.mTemplate;
        mText = wordInfo.mText;
        mTextStrokeAlpha = wordInfo.mTextStrokeAlpha;
        mTtfLocalPath = wordInfo.mTtfLocalPath;
        mCaptionAnimation = wordInfo.mCaptionAnimation;
        // The caption gets its own copy, so moving the copy on the timeline leaves the original's
        // caption where it was.
        mCaptionObject = wordInfo.mCaptionObject == null ? null : wordInfo.mCaptionObject.copy();
        mCenterxy = wordInfo.mCenterxy;
        mDuration = wordInfo.mDuration;
        mInID = wordInfo.mInID;
        mInputTextHor = wordInfo.mInputTextHor;
        mInputTextStrokeAlpha = wordInfo.mInputTextStrokeAlpha;
        mInputTextVer = wordInfo.mInputTextVer;
        mListPointF = wordInfo.mListPointF;
        mOutID = wordInfo.mOutID;
        mResourceId = wordInfo.mResourceId;
        mStyleId = wordInfo.mStyleId;
        mTextColor = wordInfo.mTextColor;
        mTextStrokeWidth = wordInfo.mTextStrokeWidth;
    }

    public WordInfo copy() {
        return new WordInfo(this);
    }

    public ArrayList<IAnim> getAnimList() {
        return mAnimList;
    }

    public int getBackground() {
        return mBackground;
    }

    public CaptionAnimation getCaptionAnimation() {
        return mCaptionAnimation;
    }

    public CaptionObject getCaptionObject() {
        return mCaptionObject;
    }

    public float[] getCenterxy() {
        return mCenterxy;
    }

    public float getDisf() {
        return mDisf;
    }

    /**
     * How long the text shows, in seconds (its start and end are kept in ms).
     */
    public float getDuration() {
        return com.dalrivio.deluxe.multitrack.utils.Utils.ms2s(mDuration);
    }

    public int getEnd() {
        return mEnd;
    }

    public FlowerTextInfo getFlowerTextInfo() {
        return mFlowerTextInfo;
    }

    public int getId() {
        return mId;
    }

    public int getInID() {
        return mInID;
    }

    public String getInputTTF() {
        return mInputTTF;
    }

    public String getInputText() {
        return mInputText;
    }

    public int getInputTextColor() {
        return mInputTextColor;
    }

    public float getInputTextColorAlpha() {
        return mInputTextColorAlpha;
    }

    public String getInputTextHor() {
        return mInputTextHor;
    }

    public float getInputTextStrokeAlpha() {
        return mInputTextStrokeAlpha;
    }

    public float getInputTextStrokeWidth() {
        return mInputTextStrokeWidth;
    }

    public String getInputTextVer() {
        return mInputTextVer;
    }

    public List<PointF> getListPointF() {
        return mListPointF;
    }

    public void setList(List<PointF> listPointF) {
        mListPointF = listPointF;
    }

    public int getOutID() {
        return mOutID;
    }

    public String getResourceId() {
        return mResourceId;
    }

    public float getRotateAngle() {
        return mRotateAngle;
    }

    public int getShadowColor() {
        return mShadowColor;
    }

    public float getShadowWidth() {
        return mShadowWidth;
    }

    public String getSortId() {
        return mSortId;
    }

    public int getStart() {
        return mStart;
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }

    public int getStyleId() {
        return mStyleId;
    }

    public String getText() {
        return mText;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public int getTextStrokeWidth() {
        return mTextStrokeWidth;
    }

    public String getTtfLocalPath() {
        return mTtfLocalPath;
    }

    public boolean isBold() {
        return mBold;
    }

    public boolean isItalic() {
        return mItalic;
    }

    public boolean isShadow() {
        return mShadow;
    }

    /**
     * Moves the text along the timeline by this many ms.
     */
    public void offTimeLine(int ms) {
        setTimelineRange(mStart + ms, mEnd + ms);
    }

    public void setAnimList(List<IAnim> animList) {
        // Copied into a new list, so later changes to the caller's list do not reach this text.
        // null clears it.
        mAnimList = animList == null ? null : new ArrayList<>(animList);
    }

    /**
     * The text's entry and exit animation and the list positions of the two chosen.
     */
    public void setAnimType(CaptionAnimation captionAnimation, int inId, int outId) {
        mCaptionAnimation = captionAnimation;
        mInID = inId;
        mOutID = outId;
    }

    public void setBackground(int background) {
        mBackground = background;
    }

    public void setBold(boolean bold) {
        mBold = bold;
    }

    public void setDisf(float disf) {
        mDisf = disf;
    }

    public void setEnd(int end) {
        // Duration follows from the new end and the kept start. For example, start 1000 and end
        // 3000 give 2000. The caption object is not told; setTimelineRange does that.
        mEnd = end;
        mDuration = mEnd - mStart;
    }

    public void setFlowerColor(int flowerColor) {
        mFlowerColor = flowerColor;
    }

    public void setFlowerTextInfo(FlowerTextInfo flowerTextInfo) {
        mFlowerTextInfo = flowerTextInfo;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setInputTTF(String inputTTF) {
        mInputTTF = inputTTF;
    }

    /**
     * The text as typed, in the form the style shows; it is also the caption's shown text.
     */
    public void setInputText(String inputText) {
        mInputText = inputText;
        // This also overwrites the shown text, so a different shown text has to be set with
        // setText afterwards.
        mText = inputText;
    }

    /**
     * The text as typed for horizontal and for vertical layout.
     */
    public void setInputText(String textHor, String textVer) {
        mInputTextHor = textHor;
        mInputTextVer = textVer;
        // Unlike the one-argument form, this leaves the shown text as it was.
        mInputText = textHor;
    }

    public void setInputTextColor(int inputTextColor) {
        mInputTextColor = inputTextColor;
    }

    public void setInputTextColorAlpha(float inputTextColorAlpha) {
        mInputTextColorAlpha = inputTextColorAlpha;
    }

    public void setInputTextStrokeWidth(float inputTextStrokeWidth) {
        mInputTextStrokeWidth = inputTextStrokeWidth;
    }

    public void setItalic(boolean italic) {
        mItalic = italic;
    }

    /**
     * The size of the preview the text is placed on.
     */
    public void setParent(int width, int height) {
        mParentWidth = width;
        mParentHeight = height;
    }

    public void setRotateAngle(float rotateAngle) {
        mRotateAngle = rotateAngle;
    }

    public void setShadow(boolean shadow) {
        mShadow = shadow;
    }

    public void setShadowColor(int shadowColor) {
        mShadowColor = shadowColor;
    }

    public void setShadowWidth(float shadowWidth) {
        mShadowWidth = shadowWidth;
    }

    public void setSortId(String sortId) {
        mSortId = sortId;
    }

    public void setStart(int start) {
        mStart = start;
        // With setStart and setEnd in either order, the duration is right once both are set.
        mDuration = mEnd - mStart;
    }

    public void setStrokeColor(int strokeColor) {
        mStrokeColor = strokeColor;
    }

    public void setTemplate(WordInfo template) {
        mTemplate = template;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setTextStrokeAlpha(float textStrokeAlpha) {
        mTextStrokeAlpha = textStrokeAlpha;
    }

    public void setTimelineRange(int start, int end) {
        // This form always passes the range on to the caption.
        setTimelineRange(start, end, true);
    }

    /**
     * Shows the text from start to end (ms); the caption is told at once when apply is set.
     */
    public void setTimelineRange(int start, int end, boolean apply) {
        mStart = start;
        mEnd = end;
        // For example, 2000 to 5000 gives a duration of 3000.
        mDuration = end - start;
        // With apply false, only the fields change. A text whose caption object is null also keeps
        // the range only in its fields.
        if (apply && mCaptionObject != null) {
            mCaptionObject.setTimelineRange(com.dalrivio.deluxe.multitrack.utils.Utils.ms2s(start),
                    com.dalrivio.deluxe.multitrack.utils.Utils.ms2s(end));
        }
    }

    public void setTtfLocalPath(String ttfLocalPath) {
        mTtfLocalPath = ttfLocalPath;
    }


    private String mIcon;

    public WordInfo() {
        // Every new text gets a fresh id here, while copies and parcels keep the id they came
        // with.
        mId = com.dalrivio.deluxe.multitrack.utils.Utils.getId();
        mCaptionObject = new CaptionObject();
        mDisf = 1;
        // disf starts at 1, and the input colour at -1, which as an ARGB int is opaque white.
        mInputTextColor = -1;
    }

    /**
     * Moves the text along the timeline by this many seconds.
     */
    public void offset(float seconds) {
        // The seconds are turned into ms, and offTimeLine moves the caption as well.
        offTimeLine(com.dalrivio.deluxe.multitrack.utils.Utils.s2ms(seconds));
    }

    public void setIcon(String icon) {
        mIcon = icon;
    }

    public void setInputTextStrokeAlpha(float inputTextStrokeAlpha) {
        mInputTextStrokeAlpha = inputTextStrokeAlpha;
    }

    public void setResourceId(String resourceId) {
        mResourceId = resourceId;
    }

    public void setStyleId(int styleId) {
        mStyleId = styleId;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. A field added to one must be
     * added at the same place in the other, or every later field is read wrong.
     */
    protected WordInfo(Parcel in) {
        // The class's loader is needed to rebuild the list's items. A list written as null reads
        // back as null.
        mAnimList = in.readArrayList(getClass().getClassLoader());
        mBackground = in.readInt();
        mBold = in.readByte() != 0;
        mDisf = in.readFloat();
        mEnd = in.readInt();
        mFlowerColor = in.readInt();
        mFlowerTextInfo = (FlowerTextInfo) in.readValue(getClass().getClassLoader());
        mId = in.readInt();
        mInputTTF = in.readString();
        mInputText = in.readString();
        mInputTextColor = in.readInt();
        mInputTextColorAlpha = in.readFloat();
        mInputTextStrokeWidth = in.readFloat();
        mItalic = in.readByte() != 0;
        mRotateAngle = in.readFloat();
        mShadow = in.readByte() != 0;
        mShadowColor = in.readInt();
        mShadowWidth = in.readFloat();
        mSortId = in.readString();
        mStart = in.readInt();
        mStrokeColor = in.readInt();
        // The template is itself a WordInfo written as a nested value, so a whole chain of
        // templates goes into the parcel.
        mTemplate = (WordInfo) in.readValue(getClass().getClassLoader());
        mText = in.readString();
        mTextStrokeAlpha = in.readFloat();
        mTtfLocalPath = in.readString();
        mCaptionAnimation = (CaptionAnimation) in.readValue(getClass().getClassLoader());
        mCaptionObject = (CaptionObject) in.readValue(getClass().getClassLoader());
        mCenterxy = in.createFloatArray();
        mDuration = in.readInt();
        mInID = in.readInt();
        mInputTextHor = in.readString();
        mInputTextStrokeAlpha = in.readFloat();
        mInputTextVer = in.readString();
        mListPointF = in.readArrayList(getClass().getClassLoader());
        mOutID = in.readInt();
        mResourceId = in.readString();
        mStyleId = in.readInt();
        mTextColor = in.readInt();
        mTextStrokeWidth = in.readInt();
        mParentWidth = in.readInt();
        mParentHeight = in.readInt();
        mIcon = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the order the reading constructor expects, down to the icon last.
        dest.writeList(mAnimList);
        dest.writeInt(mBackground);
        dest.writeByte((byte) (mBold ? 1 : 0));
        dest.writeFloat(mDisf);
        dest.writeInt(mEnd);
        dest.writeInt(mFlowerColor);
        dest.writeValue(mFlowerTextInfo);
        dest.writeInt(mId);
        dest.writeString(mInputTTF);
        dest.writeString(mInputText);
        dest.writeInt(mInputTextColor);
        dest.writeFloat(mInputTextColorAlpha);
        dest.writeFloat(mInputTextStrokeWidth);
        dest.writeByte((byte) (mItalic ? 1 : 0));
        dest.writeFloat(mRotateAngle);
        dest.writeByte((byte) (mShadow ? 1 : 0));
        dest.writeInt(mShadowColor);
        dest.writeFloat(mShadowWidth);
        dest.writeString(mSortId);
        dest.writeInt(mStart);
        dest.writeInt(mStrokeColor);
        dest.writeValue(mTemplate);
        dest.writeString(mText);
        dest.writeFloat(mTextStrokeAlpha);
        dest.writeString(mTtfLocalPath);
        dest.writeValue(mCaptionAnimation);
        dest.writeValue(mCaptionObject);
        dest.writeFloatArray(mCenterxy);
        dest.writeInt(mDuration);
        dest.writeInt(mInID);
        dest.writeString(mInputTextHor);
        dest.writeFloat(mInputTextStrokeAlpha);
        dest.writeString(mInputTextVer);
        dest.writeList(mListPointF);
        dest.writeInt(mOutID);
        dest.writeString(mResourceId);
        dest.writeInt(mStyleId);
        dest.writeInt(mTextColor);
        dest.writeInt(mTextStrokeWidth);
        dest.writeInt(mParentWidth);
        dest.writeInt(mParentHeight);
        dest.writeString(mIcon);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WordInfo> CREATOR = new Creator<WordInfo>() {
        @Override
        public WordInfo createFromParcel(Parcel in) {
            return new WordInfo(in);
        }

        @Override
        public WordInfo[] newArray(int size) {
            return new WordInfo[size];
        }
    };
}

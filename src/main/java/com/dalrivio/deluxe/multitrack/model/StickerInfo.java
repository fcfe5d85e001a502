/*
 * Holds one sticker placed on the timeline: its time range, placement, flip, animations and the
 * list of caption objects that draw it on a VirtualVideo. Timing changes made through offset and
 * setEnd are pushed into each caption object with setTimelineRange, so the list stays in step with
 * mStart and mEnd, while setTimelineRange updates only the fields. recoverAnimation and
 * removeListLiteObject put the list back onto a given video or take it off. Instances are copied
 * with copy() and travel in a Parcel, and the read and write sides must keep the same field order.
 */
package com.dalrivio.deluxe.multitrack.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;


import android.graphics.RectF;
import com.alvaza.VirtualVideo;
import com.alvaza.models.FlipType;
import com.alvaza.models.caption.CaptionLiteObject;
import com.dalrivio.deluxe.multitrack.utils.Utils;
import java.util.List;

public class StickerInfo implements Parcelable {

    private float[] mCenterxy;
    /**
     * Starts at 1 in the no-argument constructor; the other constructors take it from their
     * source.
     */
    private float mDisf;
    private int mEnd;
    private FlipType mFlipType;
    private AnimInfo mGroupAnimInfo;
    private AnimInfo mInAnimInfo;
    private int mLevel;
    private AnimInfo mOutAnimInfo;
    private float mPreviewAsp;
    private RectF mRectOriginal;
    private float mRotateAngle;
    private int mShadowColor;
    private String mCategory;
    /**
     * setEnd and setTimelineRange keep it at mEnd - mStart; offset moves both ends by the same
     * amount, so it stays unchanged there.
     */
    private int mDuration;
    private String mIcon;
    private int mId;
    /**
     * These caption objects render this sticker. A source with a null list passes null on through
     * the copy constructor.
     */
    private ArrayList<CaptionLiteObject> mList;
    private int mParentHeight;
    private int mParentWidth;
    private String mResourceId;
    /**
     * Start of the range in ms, as offset treats it; it goes through Utils.ms2s before it reaches
     * the caption objects.
     */
    private int mStart;
    private int mStyleId;

    /**
     * The center array, rect and AnimInfo objects are the same instances as in the source. The
     * list is rebuilt from each caption object's copy(), so clearing or refilling the copy's list
     * leaves the source's list as it was.
     */
    public StickerInfo(StickerInfo stickerInfo) {
        mCenterxy = stickerInfo.mCenterxy;
        mDisf = stickerInfo.mDisf;
        mEnd = stickerInfo.mEnd;
        mFlipType = stickerInfo.mFlipType;
        mGroupAnimInfo = stickerInfo.mGroupAnimInfo;
        mInAnimInfo = stickerInfo.mInAnimInfo;
        mLevel = stickerInfo.mLevel;
        mOutAnimInfo = stickerInfo.mOutAnimInfo;
        mPreviewAsp = stickerInfo.mPreviewAsp;
        mRectOriginal = stickerInfo.mRectOriginal;
        mRotateAngle = stickerInfo.mRotateAngle;
        mShadowColor = stickerInfo.mShadowColor;
        mCategory = stickerInfo.mCategory;
        mDuration = stickerInfo.mDuration;
        mIcon = stickerInfo.mIcon;
        mId = stickerInfo.mId;
        // A null list in the source stays null here rather than becoming empty.
        if (stickerInfo.mList != null) {
            mList = new ArrayList<>();
            for (CaptionLiteObject object : stickerInfo.mList) {
                mList.add(object.copy());
            }
        }
        mParentHeight = stickerInfo.mParentHeight;
        mParentWidth = stickerInfo.mParentWidth;
        mResourceId = stickerInfo.mResourceId;
        mStart = stickerInfo.mStart;
        mStyleId = stickerInfo.mStyleId;
    }

    public void animInfoAll() {
        // the engine's CaptionLiteObject has no member that takes in/out/group
        // animations (AnimInfo); they stay on this sticker only.
    }

    public StickerInfo copy() {
        return new StickerInfo(this);
    }

    public String getCategory() {
        return mCategory;
    }

    public float getDisf() {
        return mDisf;
    }

    public int getDuration() {
        return mDuration;
    }

    public int getEnd() {
        return mEnd;
    }

    public FlipType getFlipType() {
        return mFlipType;
    }

    public AnimInfo getGroupAnimInfo() {
        return mGroupAnimInfo;
    }

    public String getIcon() {
        return mIcon;
    }

    public int getId() {
        return mId;
    }

    public AnimInfo getInAnimInfo() {
        return mInAnimInfo;
    }

    public int getLevel() {
        return mLevel;
    }

    public ArrayList<CaptionLiteObject> getList() {
        return mList;
    }

    public AnimInfo getOutAnimInfo() {
        return mOutAnimInfo;
    }

    public int getParentHeight() {
        return mParentHeight;
    }

    public int getParentWidth() {
        return mParentWidth;
    }

    public RectF getRectOriginal() {
        return mRectOriginal;
    }

    public String getResourceId() {
        return mResourceId;
    }

    public float getRotateAngle() {
        return mRotateAngle;
    }

    public int getStart() {
        return mStart;
    }

    public int getStyleId() {
        return mStyleId;
    }

    /**
     * Same as offset; e.g. offTimeLine(-200) on a 1000–3000 range gives 800–2800.
     */
    public void offTimeLine(int value) {
        offset(value);
    }

    /**
     * Moves the sticker along the timeline by this many ms, and its frames on the video with it.
     */
    public void offset(int value) {
        // Example: start 1000, end 3000 and value 500 give 1500 and 3500; mDuration stays 2000
        // because both ends move together.
        mStart += value;
        mEnd += value;
        if (mList != null) {
            for (CaptionLiteObject object : mList) {
                // Each caption object gets the same new range, built from the updated fields
                // rather than from its own previous range.
                object.setTimelineRange(Utils.ms2s(mStart), Utils.ms2s(mEnd));
            }
        }
    }

    /**
     * After a restore: the animations are applied again and the frames put back on the video.
     */
    public void recoverAnimation(VirtualVideo virtualVideo) {
        // Runs before the null checks, so it is reached even when there is nothing to put back.
        animInfoAll();
        if (mList == null || virtualVideo == null) {
            return;
        }
        for (CaptionLiteObject object : mList) {
            // Each object is deleted and then added again, so the video gets it from a fresh add
            // whether or not it already held it.
            virtualVideo.deleteSubtitleObject(object);
            virtualVideo.addSubtitle(object);
        }
    }

    /**
     * Takes the sticker's frames off the video and forgets them.
     */
    public void removeListLiteObject(VirtualVideo virtualVideo) {
        if (mList == null) {
            return;
        }
        // Without a video no object is deleted from anywhere, yet the list is still cleared below.
        if (virtualVideo != null) {
            for (CaptionLiteObject object : mList) {
                virtualVideo.deleteSubtitleObject(object);
            }
        }
        // The list object stays, now empty, so later offset or recoverAnimation calls loop over
        // nothing.
        mList.clear();
    }

    public void setCenterxy(float[] centerxy) {
        mCenterxy = centerxy;
    }

    public void setDisf(float disf) {
        mDisf = disf;
    }

    /** Ends the sticker here (the video's end), and its frames on the video with it. */
    public void setEnd(int end) {
        mEnd = end;
        // Example: start 1000 and end 4000 give a duration of 3000; an end before the start gives
        // a negative duration.
        mDuration = mEnd - mStart;
        if (mList != null) {
            for (CaptionLiteObject object : mList) {
                object.setTimelineRange(Utils.ms2s(mStart), Utils.ms2s(mEnd));
            }
        }
    }

    public void setFlipType(FlipType flipType) {
        mFlipType = flipType;
    }

    public void setGroupAnimInfo(AnimInfo groupAnimInfo) {
        mGroupAnimInfo = groupAnimInfo;
    }

    public void setInAnimInfo(AnimInfo inAnimInfo) {
        mInAnimInfo = inAnimInfo;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    public void setOutAnimInfo(AnimInfo outAnimInfo) {
        mOutAnimInfo = outAnimInfo;
    }

    /** Size (px) of the preview the sticker was placed in. */
    public void setParent(float width, float height) {
        // The int cast drops fractions: 1080.7 becomes 1080.
        mParentWidth = (int) width;
        mParentHeight = (int) height;
    }

    public void setPreviewAsp(float previewAsp) {
        mPreviewAsp = previewAsp;
    }

    public void setRectOriginal(RectF rectOriginal) {
        mRectOriginal = rectOriginal;
    }

    public void setRotateAngle(float rotateAngle) {
        mRotateAngle = rotateAngle;
    }

    public void setShadowColor(int shadowColor) {
        mShadowColor = shadowColor;
    }

    /**
     * Casts both ends to int and, unlike offset and setEnd, leaves the caption objects' own ranges
     * as they were; e.g. 2000 and 5000 give a duration of 3000.
     */
    public void setTimelineRange(long value, long value2) {
        mStart = (int) value;
        mEnd = (int) value2;
        mDuration = (int) (value2 - value);
    }


    public StickerInfo() {
        mList = new ArrayList<>();
        mDisf = 1;
    }

    /** The sticker's category and its icon. */
    public void setCategory(String category, String icon) {
        mCategory = category;
        mIcon = icon;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setResourceId(String resourceId) {
        mResourceId = resourceId;
    }

    public void setStyleId(int styleId) {
        mStyleId = styleId;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other shifts every later value. Flip type, animations, rect and category come through
     * readValue with this class's loader, and the list comes through readArrayList.
     */
    protected StickerInfo(Parcel in) {
        mCenterxy = in.createFloatArray();
        mDisf = in.readFloat();
        mEnd = in.readInt();
        mFlipType = (FlipType) in.readValue(getClass().getClassLoader());
        mGroupAnimInfo = (AnimInfo) in.readValue(getClass().getClassLoader());
        mInAnimInfo = (AnimInfo) in.readValue(getClass().getClassLoader());
        mLevel = in.readInt();
        mOutAnimInfo = (AnimInfo) in.readValue(getClass().getClassLoader());
        mPreviewAsp = in.readFloat();
        mRectOriginal = (RectF) in.readValue(getClass().getClassLoader());
        mRotateAngle = in.readFloat();
        mShadowColor = in.readInt();
        mCategory = (String) in.readValue(getClass().getClassLoader());
        mDuration = in.readInt();
        mIcon = in.readString();
        mId = in.readInt();
        mList = in.readArrayList(getClass().getClassLoader());
        mParentHeight = in.readInt();
        mParentWidth = in.readInt();
        mResourceId = in.readString();
        mStart = in.readInt();
        mStyleId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the format that the Parcel constructor reads back.
        dest.writeFloatArray(mCenterxy);
        dest.writeFloat(mDisf);
        dest.writeInt(mEnd);
        dest.writeValue(mFlipType);
        dest.writeValue(mGroupAnimInfo);
        dest.writeValue(mInAnimInfo);
        dest.writeInt(mLevel);
        dest.writeValue(mOutAnimInfo);
        dest.writeFloat(mPreviewAsp);
        dest.writeValue(mRectOriginal);
        dest.writeFloat(mRotateAngle);
        dest.writeInt(mShadowColor);
        dest.writeValue(mCategory);
        dest.writeInt(mDuration);
        dest.writeString(mIcon);
        dest.writeInt(mId);
        // Each caption object is written through Parcel's generic value writing, so the element
        // type must be one that Parcel can write.
        dest.writeList(mList);
        dest.writeInt(mParentHeight);
        dest.writeInt(mParentWidth);
        dest.writeString(mResourceId);
        dest.writeInt(mStart);
        dest.writeInt(mStyleId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild stickers through the Parcel constructor.
     */
    public static final Creator<StickerInfo> CREATOR = new Creator<StickerInfo>() {
        @Override
        public StickerInfo createFromParcel(Parcel in) {
            return new StickerInfo(in);
        }

        @Override
        public StickerInfo[] newArray(int size) {
            return new StickerInfo[size];
        }
    };
}

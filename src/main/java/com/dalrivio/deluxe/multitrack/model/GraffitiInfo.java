/*
 * Parcelable model of one doodle overlay: the image path, its layer level, its span on the
 * timeline in ms, and the engine CaptionLiteObject that shows the image. mStart and mEnd mirror
 * mTimelineFrom and mTimelineTo. createObject and every timeline setter rewrite that mirror and,
 * when an overlay exists, its range in seconds via Utils.ms2s. The overlay is built from mPath
 * only in createObject and in the copy constructor, so the path has to be set before either runs.
 */
package com.dalrivio.deluxe.multitrack.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.models.caption.CaptionLiteObject;



public class GraffitiInfo implements Parcelable {

    

    private int mLevel;
    private String mPath;
    private int mTimelineFrom;
    private int mTimelineTo;
    private int mEnd;
    private int mId;
    private CaptionLiteObject mLiteObject;
    private int mStart;

    /**
     * The copy gets its own CaptionLiteObject rather than the source's, rebuilt from the path and
     * timeline and given the source's show rect; it gets none when the source had none.
     */
    public GraffitiInfo(GraffitiInfo graffitiInfo) {
        mLevel = graffitiInfo.mLevel;
        mPath = graffitiInfo.mPath;
        mTimelineFrom = graffitiInfo.mTimelineFrom;
        mTimelineTo = graffitiInfo.mTimelineTo;
        mEnd = graffitiInfo.mEnd;
        mId = graffitiInfo.mId;
        if (graffitiInfo.mLiteObject != null) {
            mLiteObject = new CaptionLiteObject(null, mPath);
            mLiteObject.setTimelineRange(com.dalrivio.deluxe.multitrack.utils.Utils.ms2s(mTimelineFrom),
                    com.dalrivio.deluxe.multitrack.utils.Utils.ms2s(mTimelineTo));
            mLiteObject.setShowRectF(graffitiInfo.mLiteObject.getShowRectF());
        }
        mStart = graffitiInfo.mStart;
    }

    /**
     * A doodle shown from start to end (ms).
     */
    public GraffitiInfo(int start, int end) {
        // Gets a fresh id; mPath stays null until setPath, and there is no overlay until
        // createObject.
        mId = com.dalrivio.deluxe.multitrack.utils.Utils.getId();
        mTimelineFrom = start;
        mTimelineTo = end;
        mStart = start;
        mEnd = end;
    }

    public GraffitiInfo copy() {
        return new GraffitiInfo(this);
    }

    /**
     * Makes the picture overlay of the doodle from its file and time range.
     */
    public void createObject() {
        // Resets the mirrored start and end, then replaces any earlier overlay; the new overlay
        // has no show rect set.
        mStart = mTimelineFrom;
        mEnd = mTimelineTo;
        mLiteObject = new CaptionLiteObject(null, mPath);
        mLiteObject.setTimelineRange(com.dalrivio.deluxe.multitrack.utils.Utils.ms2s(mTimelineFrom),
                com.dalrivio.deluxe.multitrack.utils.Utils.ms2s(mTimelineTo));
    }

    public int getEnd() {
        return mEnd;
    }

    public int getId() {
        return mId;
    }

    public int getLevel() {
        return mLevel;
    }

    public CaptionLiteObject getLiteObject() {
        return mLiteObject;
    }

    public String getPath() {
        return mPath;
    }

    public int getStart() {
        return mStart;
    }

    public int getTimelineFrom() {
        return mTimelineFrom;
    }

    public int getTimelineTo() {
        return mTimelineTo;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public void setTimelineFrom(int timelineFrom) {
        mTimelineFrom = timelineFrom;
        fitObject();
    }

    public void setTimelineTo(int timelineTo) {
        mTimelineTo = timelineTo;
        fitObject();
    }

    /** A doodle moved or trimmed on the timeline: its start, end and frame on the video follow. */
    private void fitObject() {
        mStart = mTimelineFrom;
        mEnd = mTimelineTo;
        // Before createObject there is no overlay, so only the ms fields change.
        if (mLiteObject != null) {
            mLiteObject.setTimelineRange(com.dalrivio.deluxe.multitrack.utils.Utils.ms2s(mTimelineFrom),
                    com.dalrivio.deluxe.multitrack.utils.Utils.ms2s(mTimelineTo));
        }
    }


    public void setId(int id) {
        mId = id;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other corrupts every field after the change.
     */
    protected GraffitiInfo(Parcel in) {
        mLevel = in.readInt();
        mPath = in.readString();
        mTimelineFrom = in.readInt();
        mTimelineTo = in.readInt();
        mEnd = in.readInt();
        mId = in.readInt();
        // The overlay travels through writeValue and readValue, so it may come back null.
        mLiteObject = (CaptionLiteObject) in.readValue(getClass().getClassLoader());
        mStart = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mLevel);
        dest.writeString(mPath);
        dest.writeInt(mTimelineFrom);
        dest.writeInt(mTimelineTo);
        dest.writeInt(mEnd);
        dest.writeInt(mId);
        dest.writeValue(mLiteObject);
        dest.writeInt(mStart);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GraffitiInfo> CREATOR = new Creator<GraffitiInfo>() {
        @Override
        public GraffitiInfo createFromParcel(Parcel in) {
            return new GraffitiInfo(in);
        }

        @Override
        public GraffitiInfo[] newArray(int size) {
            return new GraffitiInfo[size];
        }
    };
}

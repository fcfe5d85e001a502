package com.dalrivio.deluxe.multitrack.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.DewatermarkObject;
import com.alvaza.utils.MiscUtils;

import android.graphics.RectF;

/**
 * An area on the timeline backed by a DewatermarkObject, with its times in ms, style, strength and
 * shown rectangle. The setters for time, strength and place pass on to the engine object, so they
 * need one.
 */
public class MOInfo implements Parcelable {

    private int mEnd;
    private int mLevel;
    private String mName;
    private RectF mShowRectF;
    private int mStyleId;
    private float mValue;
    private int mType;
    private int mId;
    private DewatermarkObject mObject;
    private int mStart;
    /**
     * The area as it was at the last resetChanged.
     */
    private String mSaved;

    /**
     * The engine object is copied but the shown rectangle is shared with the source. mSaved is not
     * carried over, so a copy reports changed until resetChanged.
     */
    public MOInfo(MOInfo mOInfo) {
        mEnd = mOInfo.mEnd;
        mLevel = mOInfo.mLevel;
        mName = mOInfo.mName;
        mShowRectF = mOInfo.mShowRectF;
        mStyleId = mOInfo.mStyleId;
        mValue = mOInfo.mValue;
        mType = mOInfo.mType;
        mId = mOInfo.mId;
        mObject = mOInfo.mObject == null ? null : mOInfo.mObject.copy();
        mStart = mOInfo.mStart;
    }

    public MOInfo copy() {
        return new MOInfo(this);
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

    public String getName() {
        return mName;
    }

    public DewatermarkObject getObject() {
        return mObject;
    }

    public RectF getShowRectF() {
        return mShowRectF;
    }

    public int getStart() {
        return mStart;
    }

    public int getStyleId() {
        return mStyleId;
    }

    public float getValue() {
        return mValue;
    }

    public int getmType() {
        return mType;
    }

    public void recycle() {
        if (mObject != null) {
            mObject.recycle();
        }
    }

    public void setEnd(int end) {
        mEnd = end;
        // Keeps the engine's start as it is and gives it the new end converted by ms2s.
        mObject.setTimelineRange(mObject.getTimelineStart(), MiscUtils.ms2s(end));
    }

    public void setEnd(int end, boolean enable) {
        setEnd(end);
    }

    /**
     * Takes all values of info (its area object as a copy), as when the values of entry are put
     * back.
     */
    public void set(MOInfo info) {
        mEnd = info.mEnd;
        mLevel = info.mLevel;
        mName = info.mName;
        // The rectangle is shared with info and only the engine object is copied. mSaved is kept,
        // so isChanged compares against this object's own last snapshot.
        mShowRectF = info.mShowRectF;
        mStyleId = info.mStyleId;
        mValue = info.mValue;
        mType = info.mType;
        mId = info.mId;
        mObject = info.mObject == null ? null : info.mObject.copy();
        mStart = info.mStart;
    }

    /**
     * From now on the area counts as unchanged.
     */
    public void resetChanged() {
        mSaved = state();
    }

    /**
     * Whether the area's time, kind, strength or place changed since resetChanged.
     */
    public boolean isChanged() {
        // Before any resetChanged mSaved is null, so this returns true.
        return !state().equals(mSaved);
    }

    private String state() {
        // The rectangle enters through its toString, so a move of any edge counts. Level, name,
        // type and id do not.
        return mStart + "," + mEnd + "," + mStyleId + "," + mValue + "," + mShowRectF;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setShowRectF(RectF showRectF) {
        // Keeps the caller's rectangle itself, not a copy.
        mShowRectF = showRectF;
        // the engine's area follows the one shown, once it has its kind
        if (mObject.getType() != null) {
            // A rejected rectangle is only printed; the shown rectangle has already been replaced.
            try {
                mObject.setMORectF(mObject.getType(), showRectF);
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    public void setStyleId(int styleId) {
        mStyleId = styleId;
    }

    public void setTimelineRange(long value, long value2, boolean enable) {
        setTimelineRange(value, value2);
    }

    public void setTimelineRange(long value, long value2) {
        // Casts to int and keeps ms here; the engine gets the same times converted by ms2s.
        mStart = (int) value;
        mEnd = (int) value2;
        mObject.setTimelineRange(MiscUtils.ms2s(mStart), MiscUtils.ms2s(mEnd));
    }

    public void setValue(float value) {
        mValue = value;
        mObject.setValue(value);
    }

    public void setmType(int mType) {
        this.mType = mType;
    }


    /**
     * A new area: its engine object and an empty shown rectangle.
     */
    public MOInfo() {
        mObject = new DewatermarkObject();
        mShowRectF = new RectF();
    }

    public void setId(int id) {
        mId = id;
    }

    /**
     * Fields are read in the same order writeToParcel writes them, so both must change together.
     * mSaved is not stored, so an area read back reports changed until resetChanged.
     */
    protected MOInfo(Parcel in) {
        mEnd = in.readInt();
        mLevel = in.readInt();
        mName = in.readString();
        mShowRectF = (RectF) in.readValue(getClass().getClassLoader());
        mStyleId = in.readInt();
        mValue = in.readFloat();
        mType = in.readInt();
        mId = in.readInt();
        mObject = (DewatermarkObject) in.readValue(getClass().getClassLoader());
        mStart = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mEnd);
        dest.writeInt(mLevel);
        dest.writeString(mName);
        dest.writeValue(mShowRectF);
        dest.writeInt(mStyleId);
        dest.writeFloat(mValue);
        dest.writeInt(mType);
        dest.writeInt(mId);
        dest.writeValue(mObject);
        dest.writeInt(mStart);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MOInfo> CREATOR = new Creator<MOInfo>() {
        @Override
        public MOInfo createFromParcel(Parcel in) {
            return new MOInfo(in);
        }

        @Override
        public MOInfo[] newArray(int size) {
            return new MOInfo[size];
        }
    };
}

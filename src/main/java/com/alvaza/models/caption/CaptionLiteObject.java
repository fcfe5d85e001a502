package com.alvaza.models.caption;

import android.content.Context;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import com.alvaza.models.AnimationObject;
import java.util.List;

/**
 * A subtitle piece with its own timeline range, display rect, angle, picture path and animations.
 * It is parcelled and copied as one unit.
 */
public class CaptionLiteObject implements Cloneable, Parcelable {
    private Object mBindInternalObject;
    private float mTimelineStart;
    private float mTimelineEnd;
    private List<AnimationObject> mAnimationList_2;
    private RectF mShowRectF;
    private int mAngle;
    private String mPath;
    /** A subtitle drawn from the picture at path. */
    public CaptionLiteObject(Context context, String path) {
        mPath = path;
    }
    public CaptionLiteObject() {
    }
    public void bindInternalObject(Object object) {
        mBindInternalObject = object;
    }
    /**
     * The copy is shallow: it shares the RectF, the animation list and the bound object with this
     * piece.
     */
    public CaptionLiteObject copy() {
        try {
            return (CaptionLiteObject) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
    public int getAngle() {
        return mAngle;
    }
    public List<AnimationObject> getAnimationList() {
        return mAnimationList_2;
    }
    public Object getBindInternalObject() {
        return mBindInternalObject;
    }
    public byte[] getBytes() {
        return null;
    }
    public String getPath() {
        return mPath;
    }
    public RectF getShowRectF() {
        return mShowRectF;
    }
    public float getTimelineEnd() {
        return mTimelineEnd;
    }
    public float getTimelineStart() {
        return mTimelineStart;
    }
    public boolean isAnimTypeByAnimationList() {
        // True only for a non-null list with at least one entry.
        return mAnimationList_2 != null && !mAnimationList_2.isEmpty();
    }
    public boolean isAppliedByMask() {
        return false;
    }
    public void setAngle(int angle) {
        mAngle = angle;
    }
    public void setAnimationList_2(List<AnimationObject> animationList_2) {
        mAnimationList_2 = animationList_2;
    }
    public void setShowRectF(RectF showRectF) {
        mShowRectF = showRectF;
    }
    public void setTimelineRange(float start, float end) {
        mTimelineStart = start;
        mTimelineEnd = end;
    }
    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing one side alone
     * misreads every later field. The bound internal object is not parcelled, so it is null after
     * unparcelling.
     */
    protected CaptionLiteObject(Parcel in) {
        mPath = in.readString();
        mTimelineStart = in.readFloat();
        mTimelineEnd = in.readFloat();
        mShowRectF = in.readParcelable(RectF.class.getClassLoader());
        mAngle = in.readInt();
        // A null list that was written comes back as null, not as an empty list.
        mAnimationList_2 = in.createTypedArrayList(AnimationObject.CREATOR);
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPath);
        dest.writeFloat(mTimelineStart);
        dest.writeFloat(mTimelineEnd);
        dest.writeParcelable(mShowRectF, flags);
        dest.writeInt(mAngle);
        dest.writeTypedList(mAnimationList_2);
    }
    @Override
    public int describeContents() {
        return 0;
    }
    public static final Creator<CaptionLiteObject> CREATOR = new Creator<CaptionLiteObject>() {
        @Override
        public CaptionLiteObject createFromParcel(Parcel in) {
            return new CaptionLiteObject(in);
        }

        @Override
        public CaptionLiteObject[] newArray(int size) {
            return new CaptionLiteObject[size];
        }
    };
}

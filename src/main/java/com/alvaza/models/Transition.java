package com.alvaza.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The transition played from one scene into the next: a built-in type, or a custom filter (by id)
 * or a gray-alpha mask image (by path), over a duration in seconds.
 */
public class Transition implements Parcelable {
    public boolean isIsError() {
        return false;
    }
    /** Duration of a transition unless set otherwise, in seconds. */
    public static final float DEFAULT_DURATION = 1f;
    private TransitionType mType = TransitionType.TRANSITION_NULL;
    private int mFilterId;
    private String mGrayAlphaPath;
    private float mDuration = DEFAULT_DURATION;
    private boolean mReverse;
    private String mTitle;
    private Object mTag;

    public Transition() {
    }

    public Transition(TransitionType type) {
        // A null type becomes TRANSITION_NULL, so mType is never null and writeToParcel can take
        // its ordinal.
        mType = type == null ? TransitionType.TRANSITION_NULL : type;
    }

    public Transition(TransitionType type, String grayAlphaPath) {
        this(type);
        mGrayAlphaPath = grayAlphaPath;
    }

    public Transition(int filterId) {
        // A filter id always makes this a custom-filter transition.
        mType = TransitionType.TRANSITION_CUSTOM_FILTER_ID;
        mFilterId = filterId;
    }

    protected Transition(Parcel in) {
        // Read in the order writeToParcel writes. The type is a TransitionType ordinal, so that
        // enum's order must stay stable.
        mType = TransitionType.values()[in.readInt()];
        mFilterId = in.readInt();
        mGrayAlphaPath = in.readString();
        mDuration = in.readFloat();
        mReverse = in.readByte() != 0;
        mTitle = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mType.ordinal());
        dest.writeInt(mFilterId);
        dest.writeString(mGrayAlphaPath);
        dest.writeFloat(mDuration);
        dest.writeByte((byte) (mReverse ? 1 : 0));
        // mTag is not written, so a transition read back from a parcel has no tag.
        dest.writeString(mTitle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Transition> CREATOR = new Creator<Transition>() {
        @Override
        public Transition createFromParcel(Parcel in) {
            return new Transition(in);
        }

        @Override
        public Transition[] newArray(int size) {
            return new Transition[size];
        }
    };

    public Transition copy() {
        // Built through the typed constructor, so the type stays non-null. The tag object is
        // shared, not copied.
        Transition transition = new Transition(mType, mGrayAlphaPath);
        transition.mFilterId = mFilterId;
        transition.mDuration = mDuration;
        transition.mReverse = mReverse;
        transition.mTitle = mTitle;
        transition.mTag = mTag;
        return transition;
    }

    public TransitionType getType() {
        return mType;
    }

    public int getFilterId() {
        return mFilterId;
    }

    public void setFilterId(int filterId) {
        mFilterId = filterId;
    }

    public String getGrayAlphaPath() {
        return mGrayAlphaPath;
    }

    public float getDuration() {
        // A NULL transition lasts 0, whatever duration was set.
        return mType == TransitionType.TRANSITION_NULL ? 0 : mDuration;
    }

    public void setDuration(float duration) {
        mDuration = duration;
    }

    public boolean isReverse() {
        return mReverse;
    }

    public void setReverse(boolean reverse) {
        mReverse = reverse;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }
}

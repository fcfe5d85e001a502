/*
 * Holds one effect placed on a video timeline. The effect is a filter (by id or by config), a
 * built-in effect type, or a picture-in-picture media, along with its start and end times,
 * duration, range of application and a free tag. Instances are copied with copy() and passed
 * between components as Parcelables. writeToParcel and the Parcel constructor must keep exactly
 * the same field order, because each reads what the other wrote.
 */
package com.alvaza.models;

import android.os.Parcel;
import android.os.Parcelable;

public class EffectInfo implements Cloneable, Parcelable {
    private float mTimelineStart;
    private float mTimelineEnd;
    private Object mTag;
    private MediaObject mPIPMediaobject;
    private int mFilterId;
    private VisualFilterConfig mFilterConfig;
    private EffectType mEffectType;
    private float mDuration;
    private int mApplyRange;
    private static int sNextKey;
    /**
     * Assigned before any constructor body runs, so every constructor, the Parcel one included,
     * takes the next value of the shared counter; the first instance gets 1. clone() skips
     * initialisers and copies mKey as is, so copies keep the key, while an instance rebuilt from a
     * Parcel gets a new one.
     */
    private int mKey = ++sNextKey;
    /** A filter effect by its core filter id. */
    public EffectInfo(int filterId) {
        mFilterId = filterId;
    }
    public EffectInfo(VisualFilterConfig filterConfig) {
        mFilterConfig = filterConfig;
    }
    /** A built-in effect of this type. */
    public EffectInfo(EffectType effectType) {
        mEffectType = effectType;
    }
    public EffectInfo() {
    }

    protected EffectInfo(Parcel in) {
        mTimelineStart = in.readFloat();
        mTimelineEnd = in.readFloat();
        mTag = in.readValue(EffectInfo.class.getClassLoader());
        mPIPMediaobject = in.readParcelable(MediaObject.class.getClassLoader());
        mFilterId = in.readInt();
        mFilterConfig = in.readParcelable(VisualFilterConfig.class.getClassLoader());
        int type = in.readInt();
        // The value is the ordinal written by writeToParcel, with -1 standing for no type, so
        // reordering the EffectType constants changes what stored parcels decode to.
        mEffectType = type < 0 ? null : EffectType.values()[type];
        mDuration = in.readFloat();
        mApplyRange = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(mTimelineStart);
        dest.writeFloat(mTimelineEnd);
        // the editor's tag (EffectsTag) goes as a Serializable
        boolean simple = mTag instanceof Parcelable || mTag instanceof java.io.Serializable;
        dest.writeValue(simple ? mTag : null);
        dest.writeParcelable(mPIPMediaobject, flags);
        dest.writeInt(mFilterId);
        dest.writeParcelable(mFilterConfig, flags);
        dest.writeInt(mEffectType == null ? -1 : mEffectType.ordinal());
        dest.writeFloat(mDuration);
        dest.writeInt(mApplyRange);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EffectInfo> CREATOR = new Creator<EffectInfo>() {
        @Override
        public EffectInfo createFromParcel(Parcel in) {
            return new EffectInfo(in);
        }

        @Override
        public EffectInfo[] newArray(int size) {
            return new EffectInfo[size];
        }
    };
    public EffectInfo copy() {
        try {
            // Object.clone copies each field, so the copy shares the same filter config, media
            // object and tag instances.
            return (EffectInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
    public int getApplyRange() {
        return mApplyRange;
    }
    public float getDuration() {
        return mDuration;
    }
    public EffectType getEffectType() {
        return mEffectType;
    }
    public float getEndTime() {
        return mTimelineEnd;
    }
    public VisualFilterConfig getFilterConfig() {
        return mFilterConfig;
    }
    public int getFilterId() {
        return mFilterId;
    }
    /** Tells this effect (and its copies) apart from the others added to a video. */
    public int getKey() {
        return mKey;
    }
    public MediaObject getPIPMediaobject() {
        return mPIPMediaobject;
    }
    public float getStartTime() {
        return mTimelineStart;
    }
    public Object getTag() {
        return mTag;
    }
    /** Moves the effect along the timeline by value seconds. */
    public void offset(float value) {
        mTimelineStart += value;
        mTimelineEnd += value;
    }
    public void setApplyRange(int applyRange) {
        mApplyRange = applyRange;
    }
    public void setDuration(float duration) {
        mDuration = duration;
    }
    public void setEffectType(EffectType effectType) {
        mEffectType = effectType;
    }
    public EffectInfo setFilterConfig(VisualFilterConfig filterConfig) {
        mFilterConfig = filterConfig;
        return this;
    }
    public void setFilterId(int filterId) {
        mFilterId = filterId;
    }
    public void setPIPMediaobject(MediaObject pipMediaObject) {
        mPIPMediaobject = pipMediaObject;
    }
    public void setTag(Object tag) {
        mTag = tag;
    }
    /**
     * Returns this so the call can be chained after a constructor, e.g. new
     * EffectInfo(config).setTimelineRange(1, 4); start and end are not checked against each other.
     */
    public EffectInfo setTimelineRange(float start, float end) {
        mTimelineStart = start;
        mTimelineEnd = end;
        return this;
    }
}

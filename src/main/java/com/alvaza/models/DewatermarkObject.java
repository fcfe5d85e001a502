/*
 * Describes one area of the frame to blur, pixelate or cover over a timeline range, with a
 * strength value and the size of the preview it was drawn on. Once setVirtualVideo binds it to a
 * video and a view, quitEditCaptionMode and remove push an update or a deletion to that video;
 * before that, both do nothing. The area can also be turned into an effect or a caption object,
 * and only the area data survive parceling.
 */
package com.alvaza.models;

import com.alvaza.exception.InvalidArgumentException;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.BaseVirtual;
import com.alvaza.VirtualVideoView;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.utils.MiscUtils;
import com.alvaza.models.DewatermarkObject.Type;

import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.models.caption.CaptionLiteObject;

public class DewatermarkObject implements Cloneable, Parcelable {
    /**
     * Cleared by recycle and never parceled.
     */
    private Object mBindInternalObject;
    private float mTimelineStart;
    private float mTimelineEnd;
    private Type mMOType;
    /**
     * Set only by setVirtualVideo; toString reports whether it is set as isApplyEd.
     */
    private BaseVirtual<?> mVirtualVideo;
    private VirtualVideoView mVirtualVideoView;
    /** Ends editing the area; apply shows its current state in the video. */
    public void quitEditCaptionMode(boolean apply) {
        // With apply false, nothing changes in the video.
        if (apply && mVirtualVideo != null) {
            mVirtualVideo.updateDewatermark(mVirtualVideoView, this);
        }
    }
    /** Takes the area out of the video. */
    public void remove() {
        if (mVirtualVideo != null) {
            mVirtualVideo.deleteDewatermark(mVirtualVideoView, this);
        }
    }
    private RectF mMORectF;
    private int mParentWidth;
    private int mParentHeight;
    private float mValue;
    /** Size (px) of the preview the area is edited on. */
    public void setParentSize(int width, int height) {
        mParentWidth = width;
        mParentHeight = height;
    }
    public void setMOType(Type type) throws InvalidArgumentException {
        mMOType = type;
    }
    /** Sets the kind and the area (fractions of the frame) to blur, pixelate or cover. */
    public void setMORectF(Type type, RectF rectF) throws InvalidArgumentException {
        mMOType = type;
        mMORectF = rectF;
    }
    public void setTimelineRange(float start, float end) {
        mTimelineStart = start;
        mTimelineEnd = end;
    }
    public void setVirtualVideo(BaseVirtual<?> virtualVideo, VirtualVideoView virtualVideoView) throws InvalidArgumentException {
        mVirtualVideo = virtualVideo;
        mVirtualVideoView = virtualVideoView;
    }
    public void bindInternalObject(Object object) {
        mBindInternalObject = object;
    }
    public DewatermarkObject copy() {
        try {
            // Shallow clone: the rect, the video, the view and the bound object are shared with
            // the original.
            return (DewatermarkObject) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
    /** The effect covering the area (a watermark) over its time. */
    public AnimationEffects createEffect() {
        // Both ends of the range go through MiscUtils.s2ms before reaching the effect.
        AnimationEffects effects = new AnimationEffects(VisualM.AnimationType.STATIC, MiscUtils.s2ms(mTimelineStart),
                MiscUtils.s2ms(mTimelineEnd));
        // The same rect at both ends keeps the area still over the whole range.
        effects.setRects(mMORectF, mMORectF);
        return effects;
    }
    public Object getBindInternalObject() {
        return mBindInternalObject;
    }
    /** The area (a mosaic or blur) as a subtitle placed over its time; null before it has one. */
    public CaptionLiteObject getLiteObject() {
        if (mMORectF == null) {
            return null;
        }
        // Both constructor arguments are null; only the rect and the range are set.
        CaptionLiteObject liteObject = new CaptionLiteObject(null, null);
        // A copy of the rect, so later edits to the caption's rect leave this area unchanged.
        liteObject.setShowRectF(new RectF(mMORectF));
        liteObject.setTimelineRange(mTimelineStart, mTimelineEnd);
        return liteObject;
    }
    public float getTimelineEnd() {
        return mTimelineEnd;
    }
    public float getTimelineStart() {
        return mTimelineStart;
    }
    public Type getType() {
        return mMOType;
    }
    public float getValue() {
        return mValue;
    }
    /** The strength of the blur or mosaic, 0..1. */
    public void setValue(float value) {
        mValue = value;
    }
    public void recycle() {
        // Leaves the video binding in place, so remove still works after recycle.
        mBindInternalObject = null;
    }

    @Override
    public String toString() {
        return "DewatermarkObject{mType=" + mMOType + ", mMORectF=" + mMORectF + ", mTimelineStart=" + mTimelineStart
                + ", mTimelineEnd=" + mTimelineEnd + ", mValue=" + mValue + ", isApplyEd=" + (mVirtualVideo != null) + "}";
    }
    public enum Type {
        blur, mosaic, watermark
    }
    public DewatermarkObject() {
    }
    /**
     * Reads the fields in writeToParcel's order. The video, view and bound object are not
     * parceled, so an area read back from a parcel must be bound again with setVirtualVideo before
     * remove or quitEditCaptionMode have any effect.
     */
    protected DewatermarkObject(Parcel in) {
        mTimelineStart = in.readFloat();
        mTimelineEnd = in.readFloat();
        int type = in.readInt();
        // -1 stands for null; reordering the Type constants changes what stored ordinals mean.
        mMOType = type < 0 ? null : Type.values()[type];
        mMORectF = in.readParcelable(RectF.class.getClassLoader());
        mParentWidth = in.readInt();
        mParentHeight = in.readInt();
        mValue = in.readFloat();
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(mTimelineStart);
        dest.writeFloat(mTimelineEnd);
        dest.writeInt(mMOType == null ? -1 : mMOType.ordinal());
        dest.writeParcelable(mMORectF, flags);
        dest.writeInt(mParentWidth);
        dest.writeInt(mParentHeight);
        dest.writeFloat(mValue);
    }
    @Override
    public int describeContents() {
        return 0;
    }
    public static final Creator<DewatermarkObject> CREATOR = new Creator<DewatermarkObject>() {
        @Override
        public DewatermarkObject createFromParcel(Parcel in) {
            return new DewatermarkObject(in);
        }

        @Override
        public DewatermarkObject[] newArray(int size) {
            return new DewatermarkObject[size];
        }
    };
}

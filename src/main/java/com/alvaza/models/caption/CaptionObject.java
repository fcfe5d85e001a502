/*
 * Holds one caption: its timeline range, place on the preview (a show rect in fractions, a center,
 * a scale and an angle), font path, alignment, animations and the CaptionLiteObject pieces it is
 * drawn as. setVirtualVideo binds it to a BaseVirtual and its view. After that, applyPosition
 * sends the caption to the video's updateCaption and removeCaption sends it to deleteCaption; both
 * do nothing before a video is bound. setTimelineRange keeps every piece on the caption's own
 * range. copy makes a copy with its own piece list, center and rect. The Parcel constructor reads
 * the fields in exactly the order writeToParcel writes them.
 */
package com.alvaza.models.caption;

import com.alvaza.exception.InvalidArgumentException;
import android.graphics.Rect;
import android.graphics.RectF;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;
import android.graphics.PointF;
import android.graphics.RectF;
import com.alvaza.BaseVirtual;
import com.alvaza.VirtualVideoView;
import com.alvaza.models.AnimationObject;
import java.util.ArrayList;
import java.util.List;

public class CaptionObject implements Cloneable, Parcelable {
    /**
     * Any object the caller binds with bindInternalObject. It is not parcelled, and copy shares
     * the same reference.
     */
    private Object mBindInternalObject;
    /**
     * The timeline range. setTimelineRange pushes it to every current piece, and setFrameArray
     * gives it to the frame piece it creates.
     */
    private float mTimelineStart;
    private float mTimelineEnd;
    /** Puts the caption in the bubble picture framePath, shown in showRectF, at this scale. */
    public void setFrameArray(int type, RectF showRectF, RectF textRectF, String framePath, boolean stretch, Rect ninePatch, boolean onlyOne,
            float scale) throws InvalidArgumentException {
        // Every earlier piece is dropped, so the caption is left with exactly one piece: this
        // frame.
        CaptionLiteObject frame = new CaptionLiteObject(null, framePath);
        frame.setShowRectF(new RectF(showRectF));
        // The new piece takes the caption's current range; without this it would not match what
        // setTimelineRange last set.
        frame.setTimelineRange(mTimelineStart, mTimelineEnd);
        mList.clear();
        mList.add(frame);
        mShowRectF = new RectF(showRectF);
        mScale = scale;
    }
    private String mFontByFilePath;
    private List<AnimationObject> mAnimList;
    /**
     * Parcelled as its ordinal, with -1 standing for null.
     */
    private CaptionType mCaptionType;
    private int mTextAlignment;
    private RectF mShowRectF;
    private PointF mCenter;
    private BaseVirtual<?> mVirtualVideo;
    private VirtualVideoView mVirtualVideoView;
    /**
     * Set only by setVirtualVideo, and only when the view has a positive width.
     */
    private Point mParentSize;
    private boolean mEditing;
    private int mAngle;
    /** Shows the caption's new place in the video. */
    public void applyPosition() {
        applyPosition(true);
    }
    /**
     * Passes this caption and the bound view to the video's updateCaption. Nothing happens until
     * setVirtualVideo has given a non-null video.
     */
    public void applyPosition(boolean refresh) {
        if (mVirtualVideo != null) {
            mVirtualVideo.updateCaption(mVirtualVideoView, this);
        }
    }
    /**
     * Only raises the editing flag, which both isEdit and isEditing read.
     */
    public void editCaptionMode() throws InvalidArgumentException {
        mEditing = true;
    }
    public List<AnimationObject> getAnimationObjectList() {
        return mAnimList;
    }
    /** Where the caption is shown, as fractions of the preview. */
    public RectF getCaptionDisplayRectF() {
        return mShowRectF;
    }
    public PointF getCenter() {
        return mCenter;
    }
    public List<PointF> getListPoint() {
        return mPointFList;
    }
    /** Size (px) of the preview the caption was last placed on; null before it was shown. */
    public Point getParentSize() {
        return mParentSize;
    }
    public RectF getShowRectF() {
        return mShowRectF;
    }
    public int getTextAlignment() {
        return mTextAlignment;
    }
    public boolean isEdit() {
        return mEditing;
    }
    public boolean isEditing() {
        return mEditing;
    }
    /** Moves the center by fractions of the preview. */
    public void offSetCenter(float dx, float dy) {
        // With no center set, the move is skipped and no center is created.
        if (mCenter != null) {
            mCenter.offset(dx, dy);
        }
    }
    /** Scales the caption, e.g. for a preview of another size. */
    public void offSetScale(float scale) {
        // Scales multiply. Example: from 1, offSetScale(1.5) gives 1.5, and then offSetScale(2)
        // gives 3.
        mScale *= scale;
    }
    /** Ends editing; apply shows the caption's current state in the video. */
    public void quitEditCaptionMode(boolean apply) {
        mEditing = false;
        if (apply) {
            applyPosition(true);
        }
    }
    /**
     * Hands the caption to deleteCaption. The video and view stay bound afterwards.
     */
    public void removeCaption() {
        if (mVirtualVideo != null) {
            mVirtualVideo.deleteCaption(mVirtualVideoView, this);
        }
    }
    public void rotateCaption(int angle) {
        mAngle = angle;
    }
    public void setAnimList(List<AnimationObject> animList) {
        mAnimList = animList;
    }
    /**
     * Keeps the caller's PointF itself, so offSetCenter later moves the caller's point as well.
     */
    public void setCenter(PointF center) {
        mCenter = center;
    }
    public void setFontByFilePath(String fontByFilePath) {
        mFontByFilePath = fontByFilePath;
    }
    /**
     * Stores the reference itself, unlike setFrameArray, which copies the rect.
     */
    public void setShowRectF(RectF showRectF) {
        mShowRectF = showRectF;
    }
    public void setTextAlignment(int textAlignment) {
        mTextAlignment = textAlignment;
    }
    /**
     * Pieces added later through setFrameArray take this range when they are created.
     */
    public void setTimelineRange(float start, float end) {
        mTimelineStart = start;
        mTimelineEnd = end;
        for (CaptionLiteObject lite : mList) {
            lite.setTimelineRange(start, end);
        }
    }
    /**
     * Stores the video and view, which may be null. The parent size is refreshed only when the
     * view is already laid out (width > 0); otherwise the earlier size stays.
     */
    public void setVirtualVideo(BaseVirtual<?> virtualVideo, VirtualVideoView virtualVideoView) throws InvalidArgumentException {
        mVirtualVideo = virtualVideo;
        mVirtualVideoView = virtualVideoView;
        if (virtualVideoView != null && virtualVideoView.getWidth() > 0) {
            mParentSize = new Point(virtualVideoView.getWidth(), virtualVideoView.getHeight());
        }
    }
    public enum CaptionType {
        sub
    }
    public void setCaptionType(CaptionType captionType) {
        mCaptionType = captionType;
    }
    public CaptionType getCaptionType() {
        return mCaptionType;
    }
    public void apply(boolean refresh) throws InvalidArgumentException {
        applyPosition(refresh);
    }
    /**
     * Same as apply(false).
     */
    public void apply() throws InvalidArgumentException {
        apply(false);
    }
    public void bindInternalObject(Object object) {
        mBindInternalObject = object;
    }
    /**
     * super.clone copies field references only. The piece list, center and show rect are then
     * replaced with new objects, and each piece is copied with its own copy(). The animation list,
     * point list, parent size, virtual video and bound object stay shared with the original.
     */
    public CaptionObject copy() {
        try {
            CaptionObject copy = (CaptionObject) super.clone();
            // Without a new list, the clone and the original would share the same mList.
            copy.mList = new ArrayList<>();
            copy.mCenter = mCenter == null ? null : new PointF(mCenter.x, mCenter.y);
            copy.mShowRectF = mShowRectF == null ? null : new RectF(mShowRectF);
            for (CaptionLiteObject lite : mList) {
                copy.mList.add(lite.copy());
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so clone does not throw here. The catch only
            // satisfies the checked exception.
            throw new IllegalStateException(e);
        }
    }
    public Object getBindInternalObject() {
        return mBindInternalObject;
    }
    /**
     * Created at declaration, so the Parcel constructor's readTypedList has a list to fill.
     */
    private ArrayList<CaptionLiteObject> mList = new ArrayList<>();
    /**
     * Starts at 1, so offSetScale multiplies from no scaling.
     */
    private float mScale = 1f;
    private List<PointF> mPointFList;
    /** The subtitle pieces this caption is drawn as. */
    public ArrayList<CaptionLiteObject> getList() {
        return mList;
    }
    public void setScale(float scale) {
        mScale = scale;
    }
    public void updateDisplayRectF(RectF rectF) {
        mShowRectF = rectF;
    }
    public void updatePointFList(List<PointF> pointFList) {
        mPointFList = pointFList;
    }
    public float getTimelineEnd() {
        return mTimelineEnd;
    }
    public float getTimelineStart() {
        return mTimelineStart;
    }
    public CaptionObject() {
    }
    /**
     * Must read in the same order as writeToParcel writes. The bound object, video, view and
     * editing flag are not parcelled, so they read back as null or false.
     */
    protected CaptionObject(Parcel in) {
        mTimelineStart = in.readFloat();
        mTimelineEnd = in.readFloat();
        mFontByFilePath = in.readString();
        int captionTypeIndex = in.readInt();
        // -1 means no type. Any other value is an index into CaptionType.values(), so reordering
        // the enum changes what old parcels read back as.
        mCaptionType = captionTypeIndex < 0 ? null : CaptionType.values()[captionTypeIndex];
        mTextAlignment = in.readInt();
        mShowRectF = in.readParcelable(RectF.class.getClassLoader());
        mCenter = in.readParcelable(PointF.class.getClassLoader());
        mParentSize = in.readParcelable(Point.class.getClassLoader());
        mAngle = in.readInt();
        // Fills the existing mList rather than creating a new one.
        in.readTypedList(mList, CaptionLiteObject.CREATOR);
        mScale = in.readFloat();
        mPointFList = in.createTypedArrayList(PointF.CREATOR);
        mAnimList = in.createTypedArrayList(AnimationObject.CREATOR);
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(mTimelineStart);
        dest.writeFloat(mTimelineEnd);
        dest.writeString(mFontByFilePath);
        // Ties the parcel to the enum's declaration order.
        dest.writeInt(mCaptionType == null ? -1 : mCaptionType.ordinal());
        dest.writeInt(mTextAlignment);
        dest.writeParcelable(mShowRectF, flags);
        dest.writeParcelable(mCenter, flags);
        dest.writeParcelable(mParentSize, flags);
        dest.writeInt(mAngle);
        dest.writeTypedList(mList);
        dest.writeFloat(mScale);
        dest.writeTypedList(mPointFList);
        dest.writeTypedList(mAnimList);
    }
    @Override
    public int describeContents() {
        // Zero: the parcel carries no file descriptors.
        return 0;
    }
    public static final Creator<CaptionObject> CREATOR = new Creator<CaptionObject>() {
        @Override
        public CaptionObject createFromParcel(Parcel in) {
            return new CaptionObject(in);
        }

        @Override
        public CaptionObject[] newArray(int size) {
            return new CaptionObject[size];
        }
    };
}

package com.alvaza.models;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvaza.Music;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.listener.ExtraDrawFrameListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One piece of media (video, image or audio) on the timeline: its source, trim, timeline position,
 * speed, placement and the filters, effects and animations bound to it. Times are in seconds.
 */
public class MediaObject implements Parcelable {
    /** Duration given to a still image unless told otherwise. */
    public static final float DEFAULT_IMAGE_DURATION = 3f;
    /**
     * Matched against the lower-cased end of the path. Any other ending goes through
     * MediaMetadataRetriever as video or audio.
     */
    private static final String[] IMAGE_EXTS = {".jpg", ".jpeg", ".png", ".webp", ".bmp", ".gif", ".heic"};
    /**
     * Next id to hand out. It starts at 1, and unparcelling raises it past every id read.
     */
    private static int sNextId = 1;

    private int mId;
    private String mMediaPath;
    private MediaType mMediaType = MediaType.MEDIA_VIDEO_TYPE;
    private int mWidth;
    private int mHeight;
    private boolean mHasAudio;
    private float mIntrinsicDuration;
    private float mTrimStart;
    private float mTrimEnd;
    private float mTimelineFrom;
    private float mTimelineTo;
    private float mSpeed = 1f;
    private boolean mSpeedHoldPitch;
    private List<SpeedCurvePoint> mSpeedCurvePoints;
    private int mAngle;
    private int mShowAngle;
    private FlipType mFlipType = FlipType.FLIP_TYPE_NONE;
    private AspectRatioFitMode mAspectRatioFitMode = AspectRatioFitMode.KEEP_ASPECTRATIO;
    private RectF mShowRectF;
    private RectF mClipRectF;
    private PointF mLt;
    private PointF mRt;
    private PointF mLb;
    private PointF mRb;
    private float mAlpha = 1f;
    private int mMixFactor = 100;
    private boolean mAudioMute;
    private float mAudioFadeIn;
    private float mAudioFadeOut;
    private int mMusicNsLevel;
    private MusicFilterType mMusicFilterType = MusicFilterType.MUSIC_FILTER_NORMAL;
    private float mPitch = 1f;
    private float mApulsatorDB;
    private int[] mSampleEQ;
    private float[] mGainEQ;
    /**
     * Echo and reverb options have no setters here. They are not parcelled, and copies share the
     * same arrays.
     */
    private MusicFilterType.MusicReverbOption[] mEchoParam;
    private MusicFilterType.MusicReverbOption[] mReverbParam;
    private List<Music.MixFactorPoint> mMixFactorPoints;
    private boolean mIndependentMixFactor;
    private boolean mForceSWDecoder;
    private boolean mMotionImage;
    private boolean mBlendEnabled;
    private BlendParameters mBlendParameters;
    private VisualFilterConfig.ChromaKey mChromaKey;
    private MaskObject mMaskObject;
    private ArrayList<EffectInfo> mEffectInfos = new ArrayList<>();
    private List<VisualFilterConfig> mFilterList = new ArrayList<>();
    private List<AnimationObject> mAnimationList_2;
    /**
     * Rebuilt from mAnimationList_2 whenever that list is set. Groups added through
     * addAnimationGroup are lost on parcelling, on copying, or on the next setAnimationList_2
     * call.
     */
    private List<AnimationGroup> mAnimGroupList = new ArrayList<>();
    private boolean mClearImageDefaultAnimation;
    private boolean mBackgroundVisiable = true;
    private int mAnimationType;
    private float mAnimationDuration;
    private Object mTag;
    /**
     * These are neither parcelled nor copied by copyFrom, except the draw listener, which copies
     * keep but parcels drop.
     */
    private transient ExtraDrawFrameListener mExtraDrawListener;
    private transient M mInternalObj;
    private transient List<AudioObject> mBindedAudioObjects = new ArrayList<>();
    private transient List<VideoObject> mBindedImageObjects = new ArrayList<>();
    /**
     * Neither parcelled nor copied, so a copy starts at 0.
     */
    private int mCurrentPosition;

    public MediaObject() {
        // Every construction path runs this, so each one takes an id even when it is then replaced
        // by a copied or unparcelled id.
        mId = sNextId++;
    }

    public MediaObject(String mediaPath) throws InvalidArgumentException {
        this(null, mediaPath);
    }

    public MediaObject(Context context, String mediaPath) throws InvalidArgumentException {
        this();
        // TextUtils.isEmpty also catches null.
        if (TextUtils.isEmpty(mediaPath)) {
            throw new InvalidArgumentException("media path is empty");
        }
        mMediaPath = mediaPath;
        readInfo();
        // Starts untrimmed over the whole source; an image gets DEFAULT_IMAGE_DURATION.
        mTrimStart = 0;
        mTrimEnd = mIntrinsicDuration;
        mTimelineFrom = 0;
        // A 0..0 timeline range makes getDuration fall back to the trimmed length over speed.
        mTimelineTo = 0;
    }

    public MediaObject(MediaObject src) {
        this();
        // copyFrom overwrites the fresh id with src's, so a copy reports the same getId as its
        // source.
        copyFrom(src);
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. A new field must go in at
     * the same place on both sides.
     */
    protected MediaObject(Parcel in) {
        this();
        mMediaPath = in.readString();
        // Enums go by ordinal here and below, so their constant order must not change.
        mMediaType = MediaType.values()[in.readInt()];
        mWidth = in.readInt();
        mHeight = in.readInt();
        mHasAudio = in.readByte() != 0;
        mIntrinsicDuration = in.readFloat();
        mTrimStart = in.readFloat();
        mTrimEnd = in.readFloat();
        mTimelineFrom = in.readFloat();
        mTimelineTo = in.readFloat();
        mSpeed = in.readFloat();
        mAngle = in.readInt();
        mShowAngle = in.readInt();
        mFlipType = FlipType.values()[in.readInt()];
        mAspectRatioFitMode = AspectRatioFitMode.values()[in.readInt()];
        mShowRectF = in.readParcelable(RectF.class.getClassLoader());
        mClipRectF = in.readParcelable(RectF.class.getClassLoader());
        mAlpha = in.readFloat();
        mMixFactor = in.readInt();
        mAudioMute = in.readByte() != 0;
        mAudioFadeIn = in.readFloat();
        mAudioFadeOut = in.readFloat();
        mMusicFilterType = MusicFilterType.values()[in.readInt()];
        mPitch = in.readFloat();
        mSpeedHoldPitch = in.readByte() != 0;
        // A count of -1 stands for a null list and 0 for an empty one. Each point is two floats.
        int points = in.readInt();
        if (points >= 0) {
            mSpeedCurvePoints = new ArrayList<>();
            for (int i = 0; i < points; i++) {
                mSpeedCurvePoints.add(new SpeedCurvePoint(in.readFloat(), in.readFloat()));
            }
        }
        mLt = in.readParcelable(PointF.class.getClassLoader());
        mRt = in.readParcelable(PointF.class.getClassLoader());
        mLb = in.readParcelable(PointF.class.getClassLoader());
        mRb = in.readParcelable(PointF.class.getClassLoader());
        mMusicNsLevel = in.readInt();
        mApulsatorDB = in.readFloat();
        mSampleEQ = in.createIntArray();
        mGainEQ = in.createFloatArray();
        // Same -1 and count scheme; each point is a float time and an int factor.
        int factors = in.readInt();
        if (factors >= 0) {
            mMixFactorPoints = new ArrayList<>();
            for (int i = 0; i < factors; i++) {
                mMixFactorPoints.add(new Music.MixFactorPoint(in.readFloat(), in.readInt()));
            }
        }
        mIndependentMixFactor = in.readByte() != 0;
        mForceSWDecoder = in.readByte() != 0;
        mMotionImage = in.readByte() != 0;
        mFilterList = in.readArrayList(VisualFilterConfig.class.getClassLoader());
        // Goes through the setter so the animation group is rebuilt as well.
        setAnimationList_2(in.createTypedArrayList(AnimationObject.CREATOR));
        mClearImageDefaultAnimation = in.readByte() != 0;
        mBackgroundVisiable = in.readByte() != 0;
        mAnimationType = in.readInt();
        mAnimationDuration = in.readFloat();
        mTag = in.readValue(MediaObject.class.getClassLoader());
        mBlendEnabled = in.readByte() != 0;
        // BlendParameters goes as a Serializable, not a Parcelable.
        mBlendParameters = (BlendParameters) in.readSerializable();
        mChromaKey = in.readParcelable(VisualFilterConfig.ChromaKey.class.getClassLoader());
        mMaskObject = in.readParcelable(MaskObject.class.getClassLoader());
        mEffectInfos = in.createTypedArrayList(EffectInfo.CREATOR);
        mId = in.readInt();
        // Keeps objects created later from taking an id that an unparcelled one already uses.
        sNextId = Math.max(sNextId, mId + 1);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mMediaPath);
        dest.writeInt(mMediaType.ordinal());
        dest.writeInt(mWidth);
        dest.writeInt(mHeight);
        dest.writeByte((byte) (mHasAudio ? 1 : 0));
        dest.writeFloat(mIntrinsicDuration);
        dest.writeFloat(mTrimStart);
        dest.writeFloat(mTrimEnd);
        dest.writeFloat(mTimelineFrom);
        dest.writeFloat(mTimelineTo);
        dest.writeFloat(mSpeed);
        dest.writeInt(mAngle);
        dest.writeInt(mShowAngle);
        dest.writeInt(mFlipType.ordinal());
        dest.writeInt(mAspectRatioFitMode.ordinal());
        dest.writeParcelable(mShowRectF, flags);
        dest.writeParcelable(mClipRectF, flags);
        dest.writeFloat(mAlpha);
        dest.writeInt(mMixFactor);
        dest.writeByte((byte) (mAudioMute ? 1 : 0));
        dest.writeFloat(mAudioFadeIn);
        dest.writeFloat(mAudioFadeOut);
        dest.writeInt(mMusicFilterType.ordinal());
        dest.writeFloat(mPitch);
        dest.writeByte((byte) (mSpeedHoldPitch ? 1 : 0));
        dest.writeInt(mSpeedCurvePoints == null ? -1 : mSpeedCurvePoints.size());
        if (mSpeedCurvePoints != null) {
            for (SpeedCurvePoint point : mSpeedCurvePoints) {
                dest.writeFloat(point.timeFactor);
                dest.writeFloat(point.speed);
            }
        }
        dest.writeParcelable(mLt, flags);
        dest.writeParcelable(mRt, flags);
        dest.writeParcelable(mLb, flags);
        dest.writeParcelable(mRb, flags);
        dest.writeInt(mMusicNsLevel);
        dest.writeFloat(mApulsatorDB);
        dest.writeIntArray(mSampleEQ);
        dest.writeFloatArray(mGainEQ);
        dest.writeInt(mMixFactorPoints == null ? -1 : mMixFactorPoints.size());
        if (mMixFactorPoints != null) {
            for (Music.MixFactorPoint point : mMixFactorPoints) {
                dest.writeFloat(point.time);
                dest.writeInt(point.factor);
            }
        }
        dest.writeByte((byte) (mIndependentMixFactor ? 1 : 0));
        dest.writeByte((byte) (mForceSWDecoder ? 1 : 0));
        dest.writeByte((byte) (mMotionImage ? 1 : 0));
        dest.writeList(mFilterList);
        dest.writeTypedList(mAnimationList_2);
        dest.writeByte((byte) (mClearImageDefaultAnimation ? 1 : 0));
        dest.writeByte((byte) (mBackgroundVisiable ? 1 : 0));
        dest.writeInt(mAnimationType);
        dest.writeFloat(mAnimationDuration);
        // the editor's data on the clip (VideoOb); a tag that can't be parcelled stays behind
        dest.writeValue(mTag instanceof Parcelable ? mTag : null);
        dest.writeByte((byte) (mBlendEnabled ? 1 : 0));
        dest.writeSerializable(mBlendParameters);
        dest.writeParcelable(mChromaKey, flags);
        dest.writeParcelable(mMaskObject, flags);
        dest.writeTypedList(mEffectInfos);
        dest.writeInt(mId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaObject> CREATOR = new Creator<MediaObject>() {
        @Override
        public MediaObject createFromParcel(Parcel in) {
            return new MediaObject(in);
        }

        @Override
        public MediaObject[] newArray(int size) {
            return new MediaObject[size];
        }
    };

    /**
     * Works out type, size, length and rotation from the path. Anything it can't read keeps its
     * default of zero and video type.
     */
    private void readInfo() {
        String lower = mMediaPath.toLowerCase(Locale.ROOT);
        for (String ext : IMAGE_EXTS) {
            // Matching is by extension only; the file's content is not checked.
            if (lower.endsWith(ext)) {
                mMediaType = MediaType.MEDIA_IMAGE_TYPE;
            }
        }
        if (mMediaType == MediaType.MEDIA_IMAGE_TYPE) {
            mIntrinsicDuration = DEFAULT_IMAGE_DURATION;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode reads the size without loading pixels. A failed decode leaves
            // -1, which is clamped to 0.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(mMediaPath, options);
            mWidth = Math.max(options.outWidth, 0);
            mHeight = Math.max(options.outHeight, 0);
            return;
        }
        // A missing file keeps the video type with zero size and length.
        if (!new File(mMediaPath).exists()) {
            return;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(mMediaPath);
            // The duration comes in milliseconds, so "90500" gives 90.5 seconds.
            mIntrinsicDuration = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000f;
            mWidth = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            mHeight = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            // Stored as mAngle, so getWidth and getHeight swap for a 90° or 270° rotation.
            mAngle = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            mHasAudio = "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO));
            // A source with no video size but an audio track is audio only.
            if (mWidth == 0 && mHeight == 0 && mHasAudio) {
                mMediaType = MediaType.MEDIA_AUDIO_TYPE;
            }
        } catch (RuntimeException e) {
            // unreadable media keeps its defaults
        } finally {
            // release can throw by itself; catching that keeps a failed release from losing the
            // values already read.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Null, blank or non-numeric text gives 0. Surrounding spaces are allowed, so " 90 " gives 90.
     */
    private static int parseInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Copies everything, the id included. Rects, corner points and the speed-curve, mix-factor,
     * effect, filter and animation lists are new objects. Their items, the EQ arrays, blend
     * parameters, chroma key, mask, tag and listener are shared with src.
     */
    private void copyFrom(MediaObject src) {
        mId = src.mId;
        mMediaPath = src.mMediaPath;
        mMediaType = src.mMediaType;
        mWidth = src.mWidth;
        mHeight = src.mHeight;
        mHasAudio = src.mHasAudio;
        mIntrinsicDuration = src.mIntrinsicDuration;
        mTrimStart = src.mTrimStart;
        mTrimEnd = src.mTrimEnd;
        mTimelineFrom = src.mTimelineFrom;
        mTimelineTo = src.mTimelineTo;
        mSpeed = src.mSpeed;
        mSpeedHoldPitch = src.mSpeedHoldPitch;
        mSpeedCurvePoints = src.mSpeedCurvePoints == null ? null : new ArrayList<>(src.mSpeedCurvePoints);
        mAngle = src.mAngle;
        mShowAngle = src.mShowAngle;
        mFlipType = src.mFlipType;
        mAspectRatioFitMode = src.mAspectRatioFitMode;
        mShowRectF = src.mShowRectF == null ? null : new RectF(src.mShowRectF);
        mClipRectF = src.mClipRectF == null ? null : new RectF(src.mClipRectF);
        mLt = src.mLt == null ? null : new PointF(src.mLt.x, src.mLt.y);
        mRt = src.mRt == null ? null : new PointF(src.mRt.x, src.mRt.y);
        mLb = src.mLb == null ? null : new PointF(src.mLb.x, src.mLb.y);
        mRb = src.mRb == null ? null : new PointF(src.mRb.x, src.mRb.y);
        mAlpha = src.mAlpha;
        mMixFactor = src.mMixFactor;
        mAudioMute = src.mAudioMute;
        mAudioFadeIn = src.mAudioFadeIn;
        mAudioFadeOut = src.mAudioFadeOut;
        mMusicNsLevel = src.mMusicNsLevel;
        mMusicFilterType = src.mMusicFilterType;
        mPitch = src.mPitch;
        mApulsatorDB = src.mApulsatorDB;
        mSampleEQ = src.mSampleEQ;
        mGainEQ = src.mGainEQ;
        mEchoParam = src.mEchoParam;
        mReverbParam = src.mReverbParam;
        mMixFactorPoints = src.mMixFactorPoints == null ? null : new ArrayList<>(src.mMixFactorPoints);
        mIndependentMixFactor = src.mIndependentMixFactor;
        mForceSWDecoder = src.mForceSWDecoder;
        mMotionImage = src.mMotionImage;
        mBlendEnabled = src.mBlendEnabled;
        mBlendParameters = src.mBlendParameters;
        mChromaKey = src.mChromaKey;
        // The mask object is shared, so editing the copy's mask changes the source's.
        mMaskObject = src.mMaskObject;
        mEffectInfos = src.mEffectInfos == null ? null : new ArrayList<>(src.mEffectInfos);
        mFilterList = src.mFilterList == null ? null : new ArrayList<>(src.mFilterList);
        setAnimationList_2(src.mAnimationList_2);
        mClearImageDefaultAnimation = src.mClearImageDefaultAnimation;
        mBackgroundVisiable = src.mBackgroundVisiable;
        mAnimationType = src.mAnimationType;
        mAnimationDuration = src.mAnimationDuration;
        mTag = src.mTag;
        mExtraDrawListener = src.mExtraDrawListener;
    }

    public MediaObject copy() {
        return new MediaObject(this);
    }

    public int getId() {
        return mId;
    }

    public String getMediaPath() {
        return mMediaPath;
    }

    public MediaType getMediaType() {
        return mMediaType;
    }

    public int getWidth() {
        // Gives the width as displayed: with a 90° rotation, a 1920×1080 source is 1080 wide and
        // 1920 high.
        return isLandRotate() ? mHeight : mWidth;
    }

    public int getHeight() {
        return isLandRotate() ? mWidth : mHeight;
    }

    public int getWidthInternal() {
        return mWidth;
    }

    public int getHeightInternal() {
        return mHeight;
    }

    private boolean isLandRotate() {
        // True for any angle that isn't a multiple of 180, not just 90 and 270.
        return (mAngle % 180) != 0;
    }

    public boolean checkIsLandRotate() {
        return isLandRotate();
    }

    public boolean isHasAudio() {
        return mHasAudio;
    }

    public float getIntrinsicDuration() {
        return mIntrinsicDuration;
    }

    public void setIntrinsicDuration(float intrinsicDuration) {
        mIntrinsicDuration = intrinsicDuration;
        // The trim end follows the new length when it was unset (at or before the start) or lies
        // beyond it. A trim of 2–10 with a new length of 8 becomes 2–8.
        if (mTrimEnd <= mTrimStart || mTrimEnd > intrinsicDuration) {
            mTrimEnd = intrinsicDuration;
        }
    }

    /**
     * Sets the trimmed part of the source; an end at or before the start means "to the end".
     */
    public void setTimeRange(float start, float end) {
        mTrimStart = Math.max(0, start);
        // For example, (2, 0) on a 10-second source gives 2–10.
        mTrimEnd = end > mTrimStart ? end : mIntrinsicDuration;
        // Only an image stretches to a longer trim: a 3-second image set to (0, 5) becomes 5
        // seconds long.
        if (mMediaType == MediaType.MEDIA_IMAGE_TYPE && mTrimEnd > mIntrinsicDuration) {
            mIntrinsicDuration = mTrimEnd;
        }
    }

    public float getTrimStart() {
        return mTrimStart;
    }

    public float getTrimEnd() {
        return mTrimEnd;
    }

    /** Length of the trimmed source, before speed. */
    public float getDurationNoneSpeed() {
        // An unset end counts as the source's end, so a trim of 2–0 on a 10-second source gives 8.
        float end = mTrimEnd > mTrimStart ? mTrimEnd : mIntrinsicDuration;
        return Math.max(0, end - mTrimStart);
    }

    /** Time the media takes on the timeline: its trimmed length played at its speed. */
    public float getDuration() {
        // An explicit timeline range wins over speed, and the speed curve never enters. With no
        // range, a trim of 2–8 at speed 2 gives 3 seconds.
        if (mTimelineTo > mTimelineFrom) {
            return mTimelineTo - mTimelineFrom;
        }
        return getDurationNoneSpeed() / (mSpeed > 0 ? mSpeed : 1f);
    }

    public MediaObject setTimelineRange(float from, float to) {
        mTimelineFrom = from;
        mTimelineTo = to;
        return this;
    }

    public float getTimelineFrom() {
        return mTimelineFrom;
    }

    public float getTimelineTo() {
        return mTimelineTo;
    }

    public float getSpeed() {
        return mSpeed;
    }

    public void setSpeed(float speed) {
        // A zero or negative speed becomes 1. Setting a constant speed drops any speed curve.
        mSpeed = speed > 0 ? speed : 1f;
        mSpeedCurvePoints = null;
    }

    public void setSpeed(float speed, boolean holdPitch) {
        setSpeed(speed);
        mSpeedHoldPitch = holdPitch;
    }

    public void setSpeed(List<SpeedCurvePoint> points) {
        // Copies the list but not the points, and leaves mSpeed as it was.
        mSpeedCurvePoints = points == null ? null : new ArrayList<>(points);
    }

    public boolean getSpeedHoldPitch() {
        return mSpeedHoldPitch;
    }

    public List<SpeedCurvePoint> getSpeedCurvePoints() {
        return mSpeedCurvePoints;
    }

    public int getAngle() {
        return mAngle;
    }

    public void setAngle(int angle) {
        // Folds any angle into 0–359: -90 gives 270 and 450 gives 90.
        mAngle = ((angle % 360) + 360) % 360;
    }

    public int getAngleInternal() {
        return mAngle;
    }

    public int getShowAngle() {
        return mShowAngle;
    }

    /** Rotation shown, in whole degrees. */
    public void setShowAngle(float showAngle) {
        // Math.round rounds halves up, so 44.5 gives 45 and -44.5 gives -44.
        mShowAngle = Math.round(showAngle);
    }

    public FlipType getFlipType() {
        return mFlipType;
    }

    public void setFlipType(FlipType flipType) {
        mFlipType = flipType == null ? FlipType.FLIP_TYPE_NONE : flipType;
    }

    public AspectRatioFitMode getAspectRatioFitMode() {
        return mAspectRatioFitMode;
    }

    public void setAspectRatioFitMode(AspectRatioFitMode aspectRatioFitMode) {
        // Must not be null when the object is parcelled, since writeToParcel takes its ordinal.
        mAspectRatioFitMode = aspectRatioFitMode;
    }

    public RectF getShowRectF() {
        // Created empty on first read and returned live, so writes to it change this object.
        if (mShowRectF == null) {
            mShowRectF = new RectF();
        }
        return mShowRectF;
    }

    public void setShowRectF(RectF showRectF) {
        mShowRectF = showRectF == null ? null : new RectF(showRectF);
        // Setting a rect clears the corner points, so the rect decides placement again.
        mLt = mRt = mLb = mRb = null;
    }

    /**
     * The show rect as placed: the corner points' bounds when points were set, else the rect; an
     * empty rect shows the media over the whole frame.
     */
    public RectF getCoreShowRectF() {
        if (mLt != null && mRt != null && mLb != null && mRb != null) {
            // Bounding box of the four corners. For example, lt (0.1, 0.2), rt (0.9, 0.1), lb
            // (0.2, 0.8) and rb (0.8, 0.9) give (0.1, 0.1, 0.9, 0.9).
            return new RectF(Math.min(mLt.x, mLb.x), Math.min(mLt.y, mRt.y), Math.max(mRt.x, mRb.x), Math.max(mLb.y, mRb.y));
        }
        // A non-empty rect is returned itself, not a copy.
        return getShowRectF().isEmpty() ? new RectF(0f, 0f, 1f, 1f) : mShowRectF;
    }

    public boolean isShowByRectF() {
        // Only mLt is checked, while getCoreShowRectF needs all four corners.
        return mLt == null;
    }

    public void setShowPointFs(PointF lt, PointF rt, PointF lb, PointF rb) {
        // The points are kept by reference, not copied.
        mLt = lt;
        mRt = rt;
        mLb = lb;
        mRb = rb;
    }

    public PointF getLt() {
        return mLt;
    }

    public PointF getRt() {
        return mRt;
    }

    public PointF getLb() {
        return mLb;
    }

    public PointF getRb() {
        return mRb;
    }

    public RectF getClipRectF() {
        if (mClipRectF == null) {
            mClipRectF = new RectF();
        }
        return mClipRectF;
    }

    public void setClipRectF(RectF clipRectF) {
        mClipRectF = clipRectF == null ? null : new RectF(clipRectF);
    }

    public Rect getClipRect() {
        // No rect, or an empty one, means no clip.
        if (mClipRectF == null || mClipRectF.isEmpty()) {
            return null;
        }
        Rect clipRect = new Rect();
        // Each side is rounded, so (0.4, 0.6, 10.5, 20.2) gives (0, 1, 11, 20).
        mClipRectF.round(clipRect);
        return clipRect;
    }

    public void setClipRect(Rect clipRect) {
        mClipRectF = clipRect == null ? null : new RectF(clipRect);
    }

    public float getAlpha() {
        return mAlpha;
    }

    public void setAlpha(float alpha) {
        mAlpha = alpha;
    }

    public int getMixFactor() {
        return mMixFactor;
    }

    public void setMixFactor(int mixFactor) {
        mMixFactor = mixFactor;
    }

    public List<Music.MixFactorPoint> getMixFactorPoints() {
        return mMixFactorPoints;
    }

    public void setMixFactorPoints(List<Music.MixFactorPoint> points) {
        // Kept as given; a null list parcels as a -1 count.
        mMixFactorPoints = points;
    }

    public boolean isIndependentMixFactor() {
        return mIndependentMixFactor;
    }

    public void setIndependentMixFactor(boolean independentMixFactor) {
        mIndependentMixFactor = independentMixFactor;
    }

    public boolean isAudioMute() {
        return mAudioMute;
    }

    public void setAudioMute(boolean audioMute) {
        mAudioMute = audioMute;
    }

    public float getAudioFadeIn() {
        return mAudioFadeIn;
    }

    public void setAudioFadeIn(float audioFadeIn) {
        mAudioFadeIn = audioFadeIn;
    }

    public float getAudioFadeOut() {
        return mAudioFadeOut;
    }

    public void setAudioFadeOut(float audioFadeOut) {
        mAudioFadeOut = audioFadeOut;
    }

    public int getMusicNsLevel() {
        return mMusicNsLevel;
    }

    public void setMusicNsLevel(int musicNsLevel) {
        mMusicNsLevel = musicNsLevel;
    }

    public MusicFilterType getMusicFilterType() {
        return mMusicFilterType;
    }

    public void setMusicFilterType(MusicFilterType type) {
        mMusicFilterType = type == null ? MusicFilterType.MUSIC_FILTER_NORMAL : type;
    }

    public void setMusicFilterType(MusicFilterType type, float pitch) {
        setMusicFilterType(type);
        mPitch = pitch;
    }

    public float getPitch() {
        return mPitch;
    }

    public float getApulsatorDB() {
        return mApulsatorDB;
    }

    public int[] getSampleEQ() {
        return mSampleEQ;
    }

    public float[] getGainEQ() {
        return mGainEQ;
    }

    /** Sets the equalizer: band frequencies and their gains. */
    public void setMusicFilter(int[] sampleEQ, float[] gainEQ) {
        mSampleEQ = sampleEQ;
        mGainEQ = gainEQ;
    }

    public MusicFilterType.MusicReverbOption[] getEchoParam() {
        return mEchoParam;
    }

    public MusicFilterType.MusicReverbOption[] getReverbParam() {
        return mReverbParam;
    }

    public boolean isForceSWDecoder() {
        return mForceSWDecoder;
    }

    public boolean isMotionImage() {
        return mMotionImage;
    }

    public boolean isBlendEnabled() {
        return mBlendEnabled;
    }

    public void setBlendEnabled(boolean blendEnabled) {
        mBlendEnabled = blendEnabled;
    }

    public BlendParameters getBlendParameters() {
        return mBlendParameters;
    }

    public void setBlendParameters(BlendParameters blendParameters) {
        mBlendParameters = blendParameters;
    }

    public BlendParameters getBlendMode() {
        // The parameters apply only while blending is enabled.
        return mBlendEnabled ? mBlendParameters : null;
    }

    public VisualFilterConfig.ChromaKey getChromaKey() {
        return mChromaKey;
    }

    public void setChromaKey(VisualFilterConfig.ChromaKey chromaKey) {
        mChromaKey = chromaKey;
    }

    public MaskObject getMaskObject() {
        return mMaskObject;
    }

    public void setMaskObject(MaskObject maskObject) {
        mMaskObject = maskObject;
    }

    public ArrayList<EffectInfo> getEffectInfos() {
        return mEffectInfos;
    }

    public void setEffectInfos(List<EffectInfo> effectInfos) {
        // The list is copied but its effects are shared. Null leaves the media with no list at
        // all, so getEffectInfos can return null.
        mEffectInfos = effectInfos == null ? null : new ArrayList<>(effectInfos);
    }

    public List<VisualFilterConfig> getFilterList() {
        return mFilterList;
    }

    public void changeFilterList(List<VisualFilterConfig> filterList) throws com.alvaza.exception.InvalidArgumentException {
        // The list is copied here too, and null stays null.
        mFilterList = filterList == null ? null : new ArrayList<>(filterList);
    }

    public void changeFilter(VisualFilterConfig config) {
        // Replaces every filter with just this one; null leaves an empty list.
        mFilterList = new ArrayList<>();
        if (config != null) {
            mFilterList.add(config);
        }
    }

    public void changeFilter(int filterType, float value) throws com.alvaza.exception.InvalidArgumentException {
        VisualFilterConfig config = new VisualFilterConfig(filterType);
        config.setDefaultValue(value);
        changeFilter(config);
    }

    public List<AnimationObject> getAnimationList_2() {
        return mAnimationList_2;
    }

    public void setAnimationList_2(List<AnimationObject> animationList) {
        mAnimationList_2 = animationList == null ? null : new ArrayList<>(animationList);
        // the keyframes play as the media's one animation group
        mAnimGroupList.clear();
        // An empty or null list leaves no group, and the clear above also drops groups added with
        // addAnimationGroup.
        if (mAnimationList_2 != null && !mAnimationList_2.isEmpty()) {
            mAnimGroupList.add(new AnimationGroup(mAnimationList_2));
        }
    }

    public void setAnimation(int type, int index, boolean clear, int duration) {
        mAnimationType = type;
        mAnimationDuration = duration;
        mClearImageDefaultAnimation = clear;
    }

    public void setAnimation_2(int type, int index, float duration) {
        mAnimationType = type;
        mAnimationDuration = duration;
    }

    public List<AnimationGroup> getAnimGroupList() {
        return mAnimGroupList;
    }

    public void addAnimationGroup(AnimationGroup group) {
        mAnimGroupList.add(group);
    }

    public boolean isClearImageDefaultAnimation() {
        return mClearImageDefaultAnimation;
    }

    public void setClearImageDefaultAnimation(boolean clearImageDefaultAnimation) {
        mClearImageDefaultAnimation = clearImageDefaultAnimation;
    }

    public void setBackgroundVisiable(boolean backgroundVisiable) {
        mBackgroundVisiable = backgroundVisiable;
    }

    public boolean isBackgroundVisiable() {
        return mBackgroundVisiable;
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public void setExtraDrawListener(ExtraDrawFrameListener extraDrawListener) {
        mExtraDrawListener = extraDrawListener;
    }

    public ExtraDrawFrameListener getExtraDrawListener() {
        return mExtraDrawListener;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        mCurrentPosition = currentPosition;
    }

    public M getInternalObj() {
        // Created on first use. It is never parcelled or copied, so copies and unparcelled objects
        // get a new one.
        if (mInternalObj == null) {
            mInternalObj = new M();
        }
        return mInternalObj;
    }

    public void setInternalObj(M internalObj) {
        mInternalObj = internalObj;
    }

    public void addBindedAudioObjectInternal(AudioObject audioObject) {
        mBindedAudioObjects.add(audioObject);
    }

    public void addBindedImageObjectInternal(VideoObject videoObject, float layerIndex) {
        mBindedImageObjects.add(videoObject);
    }

    public void cleanBindedImageObjectInternal() {
        // Clears the bound audio objects as well as the image ones.
        mBindedImageObjects.clear();
        mBindedAudioObjects.clear();
    }

    public void refresh() {
        // Reads the source again only when a path is set but no length is known, for example when
        // the file was missing at construction.
        if (mMediaPath != null && mIntrinsicDuration <= 0) {
            readInfo();
            // A trim set in the meantime is kept; only an unset end takes the new length.
            if (mTrimEnd <= mTrimStart) {
                mTrimEnd = mIntrinsicDuration;
            }
        }
    }

    @Override
    public String toString() {
        return "MediaObject{" + mMediaPath + ", trim " + mTrimStart + "-" + mTrimEnd + ", timeline " + mTimelineFrom + "-"
                + mTimelineTo + ", speed " + mSpeed + "}";
    }
}

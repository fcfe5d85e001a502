package com.dalrivio.deluxe.multitrack.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.MediaObject;
import com.dalrivio.deluxe.multitrack.utils.IMediaParamImp;

import java.util.ArrayList;

/**
 * The editor's data kept as a clip's tag: the clip's range in normal play (nStart/nEnd), in the
 * reversed copy (rStart/rEnd) and in the source (TStart/TEnd), whether it is a text picture,
 * and what was applied to it (crop mode, animations, colour, beauty, volume, speed curve).
 */
public class VideoOb implements Parcelable {

    public float nStart;
    public float nEnd;
    public float rStart;
    public float rEnd;
    public float TStart;
    public float TEnd;
    public int isExtPic;
    private ExtPicInfo mExtpic;
    private int mCropMode;
    private AnimInfo mAnimInfo;
    private MediaAnimParam mAnimParam;
    private AnimInfo mInAnimInfo;
    private AnimInfo mOutAnimInfo;
    private AnimInfo mGroupAnimInfo;
    private IMediaParamImp mMediaParamImp;
    private BeautyFaceInfo mBeautyFaceInfo;
    private float mBigEyes;
    private float mFaceLift;
    /**
     * Starts at 100 until set, and is carried through the parcel.
     */
    private int mMixFactor = 100;
    private CurveInfo mCurveInfo;
    private VideoObjectPack mVideoObjectPack;
    private int mSegment;
    private String mSegmentReversePath;

    public VideoOb(float nStart, float nEnd, float rStart, float rEnd, float tStart, float tEnd,
                   int isExtPic, ExtPicInfo extPicInfo, int cropMode) {
        this.nStart = nStart;
        this.nEnd = nEnd;
        this.rStart = rStart;
        this.rEnd = rEnd;
        this.TStart = tStart;
        this.TEnd = tEnd;
        this.isExtPic = isExtPic;
        mExtpic = extPicInfo;
        mCropMode = cropMode;
    }

    /**
     * The tag of a clip, all ranges starting at its current trim.
     */
    public VideoOb(MediaObject mediaObject) {
        // The normal, reversed and source ranges all take the trim, so trim 2..5 gives 2..5 for
        // each. There is no extra picture, and crop mode is 1.
        this(mediaObject.getTrimStart(), mediaObject.getTrimEnd(), mediaObject.getTrimStart(),
                mediaObject.getTrimEnd(), mediaObject.getTrimStart(), mediaObject.getTrimEnd(), 0, null, 1);
    }

    /**
     * The tag of the whole file at this path; a file the engine can't read gets empty ranges.
     */
    public static VideoOb createVideoOb(String path) {
        try {
            MediaObject mediaObject = new MediaObject(path);
            // The file's whole length is used for all three ranges.
            return new VideoOb(0, mediaObject.getIntrinsicDuration(), 0, mediaObject.getIntrinsicDuration(), 0,
                    mediaObject.getIntrinsicDuration(), 0, null, 1);
        } catch (InvalidArgumentException e) {
            // The exception is not passed on, so callers get a zero-length tag instead of a
            // failure.
            return new VideoOb(0, 0, 0, 0, 0, 0, 0, null, 1);
        }
    }

    public ExtPicInfo getExtpic() {
        return mExtpic;
    }

    public int getCropMode() {
        return mCropMode;
    }

    public void setCropMode(int cropMode) {
        mCropMode = cropMode;
    }

    public AnimInfo getAnimInfo() {
        return mAnimInfo;
    }

    public void setAnimInfo(AnimInfo animInfo) {
        mAnimInfo = animInfo;
    }

    public MediaAnimParam getAnimParam() {
        return mAnimParam;
    }

    public void setAnimParam(MediaAnimParam animParam) {
        mAnimParam = animParam;
    }

    public AnimInfo getInAnimInfo() {
        return mInAnimInfo;
    }

    public void setInAnimInfo(AnimInfo inAnimInfo) {
        mInAnimInfo = inAnimInfo;
    }

    public AnimInfo getOutAnimInfo() {
        return mOutAnimInfo;
    }

    public void setOutAnimInfo(AnimInfo outAnimInfo) {
        mOutAnimInfo = outAnimInfo;
    }

    public AnimInfo getGroupAnimInfo() {
        return mGroupAnimInfo;
    }

    public void setGroupAnimInfo(AnimInfo groupAnimInfo) {
        mGroupAnimInfo = groupAnimInfo;
    }

    public IMediaParamImp getMediaParamImp() {
        return mMediaParamImp;
    }

    public void setMediaParamImp(IMediaParamImp mediaParamImp) {
        mMediaParamImp = mediaParamImp;
    }

    public BeautyFaceInfo getBeautyFaceInfo() {
        return mBeautyFaceInfo;
    }

    public void setBeautyFaceInfo(BeautyFaceInfo beautyFaceInfo) {
        mBeautyFaceInfo = beautyFaceInfo;
    }

    /**
     * Big eyes and face slimming, 0 for none.
     */
    public void setFaceAdjust(float bigEyes, float faceLift) {
        mBigEyes = bigEyes;
        mFaceLift = faceLift;
    }

    public float getBigEyes() {
        return mBigEyes;
    }

    public float getFaceLift() {
        return mFaceLift;
    }

    public boolean isFaceAdjust() {
        // Either value being set is enough: 0 and 0.3 give true.
        return mBigEyes != 0 || mFaceLift != 0;
    }

    public int getMixFactor() {
        return mMixFactor;
    }

    public void setMixFactor(int mixFactor) {
        mMixFactor = mixFactor;
    }

    public CurveInfo getCurveInfo() {
        return mCurveInfo;
    }

    public void setCurveInfo(CurveInfo curveInfo) {
        mCurveInfo = curveInfo;
    }

    public VideoObjectPack getVideoObjectPack() {
        return mVideoObjectPack;
    }

    public void setVideoObjectPack(VideoObjectPack videoObjectPack) {
        mVideoObjectPack = videoObjectPack;
    }

    /**
     * The person-segmentation state of the clip (0 for none).
     */
    public int getSegment() {
        return mSegment;
    }

    public void setSegment(int segment) {
        mSegment = segment;
    }

    /**
     * Only the parcel constructor sets this, so it stays null on a tag built any other way.
     */
    public String getSegmentReversePath() {
        return mSegmentReversePath;
    }

    /**
     * Reads must follow writeToParcel exactly: the fixed fields first, then the frames, beauty,
     * speed curve and video pack sections in that order. A change on one side must be made on the
     * other.
     */
    protected VideoOb(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        nStart = in.readFloat();
        nEnd = in.readFloat();
        rStart = in.readFloat();
        rEnd = in.readFloat();
        TStart = in.readFloat();
        TEnd = in.readFloat();
        isExtPic = in.readInt();
        mExtpic = (ExtPicInfo) in.readValue(loader);
        mCropMode = in.readInt();
        mAnimInfo = (AnimInfo) in.readValue(loader);
        mInAnimInfo = (AnimInfo) in.readValue(loader);
        mOutAnimInfo = (AnimInfo) in.readValue(loader);
        mGroupAnimInfo = (AnimInfo) in.readValue(loader);
        mMediaParamImp = (IMediaParamImp) in.readValue(loader);
        mBigEyes = in.readFloat();
        mFaceLift = in.readFloat();
        mMixFactor = in.readInt();
        mSegment = in.readInt();
        mSegmentReversePath = in.readString();
        // A count of -1 stands for no animation param, while 0 gives an empty one. Each frame is
        // angle, animation object, then destination angle.
        int frames = in.readInt();
        if (frames >= 0) {
            mAnimParam = new MediaAnimParam();
            for (int i = 0; i < frames; i++) {
                // Java evaluates arguments left to right, so the angle is read before the
                // animation object, as it was written.
                MediaAnimParam.IFrame frame = new MediaAnimParam.IFrame(in.readFloat(),
                        in.readParcelable(AnimationObject.class.getClassLoader()));
                frame.setDstAngle(in.readFloat());
                mAnimParam.getList().add(frame);
            }
        }
        // Each optional section starts with a byte that is non-zero when present. The 14 beauty
        // values come in a fixed order.
        if (in.readByte() != 0) {
            mBeautyFaceInfo = new BeautyFaceInfo();
            mBeautyFaceInfo.setChinHeight(in.readFloat());
            mBeautyFaceInfo.setChinWidth(in.readFloat());
            mBeautyFaceInfo.setEyeDistance(in.readFloat());
            mBeautyFaceInfo.setEyeHeight(in.readFloat());
            mBeautyFaceInfo.setEyeTilt(in.readFloat());
            mBeautyFaceInfo.setEyeWidth(in.readFloat());
            mBeautyFaceInfo.setFaceLift(in.readFloat());
            mBeautyFaceInfo.setForehead(in.readFloat());
            mBeautyFaceInfo.setMouthLower(in.readFloat());
            mBeautyFaceInfo.setMouthUpper(in.readFloat());
            mBeautyFaceInfo.setMouthWidth(in.readFloat());
            mBeautyFaceInfo.setNoseHeight(in.readFloat());
            mBeautyFaceInfo.setNoseWidth(in.readFloat());
            mBeautyFaceInfo.setSmile(in.readFloat());
        }
        if (in.readByte() != 0) {
            int id = in.readInt();
            String name = in.readString();
            String cover = in.readString();
            int coverId = in.readInt();
            // A count of -1 leaves the points null, while 0 gives an empty list.
            ArrayList<SpeedCurveInfo> points = null;
            int count = in.readInt();
            if (count >= 0) {
                points = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    points.add(new SpeedCurveInfo(in.readFloat(), in.readFloat()));
                }
            }
            // The cover name is set after construction, as the constructor takes only the cover
            // id.
            mCurveInfo = new CurveInfo(id, name, coverId, points);
            mCurveInfo.setCover(cover);
        }
        if (in.readByte() != 0) {
            // Arguments are read left to right: media object, reverse flag, then reverse start and
            // end, matching the write order.
            mVideoObjectPack = new VideoObjectPack(in.readParcelable(MediaObject.class.getClassLoader()),
                    in.readByte() != 0, in.readFloat(), in.readFloat());
            mVideoObjectPack.setType(in.readInt());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(nStart);
        dest.writeFloat(nEnd);
        dest.writeFloat(rStart);
        dest.writeFloat(rEnd);
        dest.writeFloat(TStart);
        dest.writeFloat(TEnd);
        dest.writeInt(isExtPic);
        // writeValue throws on types a Parcel cannot write. ExtPicInfo, AnimInfo and
        // IMediaParamImp values must be writable that way.
        dest.writeValue(mExtpic);
        dest.writeInt(mCropMode);
        dest.writeValue(mAnimInfo);
        dest.writeValue(mInAnimInfo);
        dest.writeValue(mOutAnimInfo);
        dest.writeValue(mGroupAnimInfo);
        dest.writeValue(mMediaParamImp);
        dest.writeFloat(mBigEyes);
        dest.writeFloat(mFaceLift);
        dest.writeInt(mMixFactor);
        dest.writeInt(mSegment);
        // A null path is written as such and read back null.
        dest.writeString(mSegmentReversePath);
        // -1 marks a null param, so the reader can tell it from an empty list.
        dest.writeInt(mAnimParam == null ? -1 : mAnimParam.getList().size());
        if (mAnimParam != null) {
            for (MediaAnimParam.IFrame frame : mAnimParam.getList()) {
                dest.writeFloat(frame.getAngle());
                dest.writeParcelable(frame.getAnimationObject(), flags);
                dest.writeFloat(frame.getDstAngle());
            }
        }
        // Byte 1 when present, 0 when null; the reader checks it before reading the section.
        dest.writeByte((byte) (mBeautyFaceInfo != null ? 1 : 0));
        if (mBeautyFaceInfo != null) {
            dest.writeFloat(mBeautyFaceInfo.getChinHeight());
            dest.writeFloat(mBeautyFaceInfo.getChinWidth());
            dest.writeFloat(mBeautyFaceInfo.getEyeDistance());
            dest.writeFloat(mBeautyFaceInfo.getEyeHeight());
            dest.writeFloat(mBeautyFaceInfo.getEyeTilt());
            dest.writeFloat(mBeautyFaceInfo.getEyeWidth());
            dest.writeFloat(mBeautyFaceInfo.getFaceLift());
            dest.writeFloat(mBeautyFaceInfo.getForehead());
            dest.writeFloat(mBeautyFaceInfo.getMouthLower());
            dest.writeFloat(mBeautyFaceInfo.getMouthUpper());
            dest.writeFloat(mBeautyFaceInfo.getMouthWidth());
            dest.writeFloat(mBeautyFaceInfo.getNoseHeight());
            dest.writeFloat(mBeautyFaceInfo.getNoseWidth());
            dest.writeFloat(mBeautyFaceInfo.getSmile());
        }
        dest.writeByte((byte) (mCurveInfo != null ? 1 : 0));
        if (mCurveInfo != null) {
            dest.writeInt(mCurveInfo.getId());
            dest.writeString(mCurveInfo.getName());
            dest.writeString(mCurveInfo.getCover());
            dest.writeInt(mCurveInfo.getCoverId());
            // The same -1 rule marks a null point list.
            dest.writeInt(mCurveInfo.getCurveInfos() == null ? -1 : mCurveInfo.getCurveInfos().size());
            if (mCurveInfo.getCurveInfos() != null) {
                for (SpeedCurveInfo point : mCurveInfo.getCurveInfos()) {
                    dest.writeFloat(point.getTimeRatio());
                    dest.writeFloat(point.getSpeed());
                }
            }
        }
        dest.writeByte((byte) (mVideoObjectPack != null ? 1 : 0));
        if (mVideoObjectPack != null) {
            dest.writeParcelable(mVideoObjectPack.mediaObject, flags);
            dest.writeByte((byte) (mVideoObjectPack.isReverse ? 1 : 0));
            dest.writeFloat(mVideoObjectPack.originReverseStartTime);
            dest.writeFloat(mVideoObjectPack.originReverseEndTime);
            dest.writeInt(mVideoObjectPack.getType());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoOb> CREATOR = new Creator<VideoOb>() {
        @Override
        public VideoOb createFromParcel(Parcel in) {
            return new VideoOb(in);
        }

        @Override
        public VideoOb[] newArray(int size) {
            return new VideoOb[size];
        }
    };
}

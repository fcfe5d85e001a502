package com.dalrivio.deluxe.multitrack.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.dalrivio.deluxe.multitrack.utils.IMediaParamImp;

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
        this(mediaObject.getTrimStart(), mediaObject.getTrimEnd(), mediaObject.getTrimStart(),
                mediaObject.getTrimEnd(), mediaObject.getTrimStart(), mediaObject.getTrimEnd(), 0, null, 1);
    }

    /**
     * The tag of the whole file at this path; a file the engine can't read gets empty ranges.
     */
    public static VideoOb createVideoOb(String path) {
        try {
            MediaObject mediaObject = new MediaObject(path);
            return new VideoOb(0, mediaObject.getIntrinsicDuration(), 0, mediaObject.getIntrinsicDuration(), 0,
                    mediaObject.getIntrinsicDuration(), 0, null, 1);
        } catch (InvalidArgumentException e) {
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

    public String getSegmentReversePath() {
        return mSegmentReversePath;
    }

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
        dest.writeString(mSegmentReversePath);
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

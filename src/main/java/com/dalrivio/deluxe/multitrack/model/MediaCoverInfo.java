/*
 * Parcelable state of a video's cover. The cover is either a frame of the video (mCoverVideo, at
 * mCoverTime) or a chosen picture held as a CaptionLiteObject, along with a photo path, a changed
 * flag, and the plain and styled captions drawn on the cover. The copy constructor and setData
 * take over another instance's values. Both share the cover object with that instance but put the
 * caption entries into new lists, so adding or removing a caption on one side leaves the other
 * alone, while edits to a shared entry show on both.
 */
package com.dalrivio.deluxe.multitrack.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.models.caption.CaptionLiteObject;
import java.util.ArrayList;

public class MediaCoverInfo implements Parcelable {

    private boolean mChange;
    private CaptionLiteObject mCover;
    private float mCoverTime;
    private boolean mCoverVideo;
    private String mPhotoPath;
    private ArrayList<WordInfoExt> mWordInfoExtList;
    private ArrayList<WordInfo> mWordInfoList;

    public MediaCoverInfo(MediaCoverInfo mediaCoverInfo) {
        mChange = mediaCoverInfo.mChange;
        mCover = mediaCoverInfo.mCover;
        mCoverTime = mediaCoverInfo.mCoverTime;
        mCoverVideo = mediaCoverInfo.mCoverVideo;
        mPhotoPath = mediaCoverInfo.mPhotoPath;
        mWordInfoExtList = mediaCoverInfo.mWordInfoExtList == null ? null : new ArrayList<>(mediaCoverInfo.mWordInfoExtList);
        mWordInfoList = mediaCoverInfo.mWordInfoList == null ? null : new ArrayList<>(mediaCoverInfo.mWordInfoList);
    }

    public MediaCoverInfo copy() {
        return new MediaCoverInfo(this);
    }

    public CaptionLiteObject getCover() {
        return mCover;
    }

    /**
     * The picture the user chose as the cover (the image the cover screen saved), as a template
     * keeps it; none for a cover taken from the video.
     */
    public String getCoverPath() {
        // A chosen picture with mCoverVideo false returns its path. Setting mCoverVideo back to
        // true hides the path without dropping mCover.
        return mCoverVideo || mCover == null ? null : mCover.getPath();
    }

    public float getCoverTime() {
        return mCoverTime;
    }

    public String getPhotoPath() {
        return mPhotoPath;
    }

    public ArrayList<WordInfoExt> getWordInfoExtList() {
        return mWordInfoExtList;
    }

    public ArrayList<WordInfo> getWordInfoList() {
        return mWordInfoList;
    }

    public boolean isChange() {
        return mChange;
    }

    public boolean isCoverVideo() {
        return mCoverVideo;
    }

    public void setChange(boolean change) {
        mChange = change;
    }

    public void setCover(CaptionLiteObject cover) {
        mCover = cover;
    }

    public void setCoverTime(float coverTime) {
        mCoverTime = coverTime;
    }

    public void setCoverVideo(boolean coverVideo) {
        mCoverVideo = coverVideo;
    }

    /**
     * Takes over another cover's state (the one saved with a draft or made on the cover page).
     */
    public void setData(MediaCoverInfo data) {
        // A null source leaves this cover unchanged.
        if (data == null) {
            return;
        }
        mChange = data.mChange;
        mCover = data.mCover;
        mCoverTime = data.mCoverTime;
        mCoverVideo = data.mCoverVideo;
        mPhotoPath = data.mPhotoPath;
        mWordInfoExtList = data.mWordInfoExtList == null ? null : new ArrayList<>(data.mWordInfoExtList);
        mWordInfoList = data.mWordInfoList == null ? null : new ArrayList<>(data.mWordInfoList);
    }

    public void setPhotoPath(String photoPath) {
        mPhotoPath = photoPath;
    }

    /**
     * Unlike setData, the setters keep the caller's list itself, so later changes to that list
     * show here.
     */
    public void setWordInfoExtList(ArrayList<WordInfoExt> wordInfoExtList) {
        mWordInfoExtList = wordInfoExtList;
    }

    public void setWordInfoList(ArrayList<WordInfo> wordInfoList) {
        mWordInfoList = wordInfoList;
    }



    /**
     * No cover chosen: the frame at the start of the video, not changed by the user.
     */
    public MediaCoverInfo() {
        // mChange stays false, mCover null and mCoverTime 0, so getCoverPath returns null; the
        // caption lists start empty rather than null.
        mCoverVideo = true;
        mWordInfoList = new ArrayList<>();
        mWordInfoExtList = new ArrayList<>();
    }

    protected MediaCoverInfo(Parcel in) {
        // Booleans travel as one byte, 1 or 0, and the read order must match writeToParcel field
        // for field.
        mChange = in.readByte() != 0;
        mCover = (CaptionLiteObject) in.readValue(getClass().getClassLoader());
        mCoverTime = in.readFloat();
        mCoverVideo = in.readByte() != 0;
        mPhotoPath = in.readString();
        // readArrayList gives back an ArrayList, or null when null was written.
        mWordInfoExtList = in.readArrayList(getClass().getClassLoader());
        mWordInfoList = in.readArrayList(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (mChange ? 1 : 0));
        dest.writeValue(mCover);
        dest.writeFloat(mCoverTime);
        dest.writeByte((byte) (mCoverVideo ? 1 : 0));
        dest.writeString(mPhotoPath);
        dest.writeList(mWordInfoExtList);
        dest.writeList(mWordInfoList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaCoverInfo> CREATOR = new Creator<MediaCoverInfo>() {
        @Override
        public MediaCoverInfo createFromParcel(Parcel in) {
            return new MediaCoverInfo(in);
        }

        @Override
        public MediaCoverInfo[] newArray(int size) {
            return new MediaCoverInfo[size];
        }
    };
}

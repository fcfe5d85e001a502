package com.dalrivio.deluxe.multitrack.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Music taken for the timeline, passed between screens as a Parcelable.
 */
public class AudioMusicInfo implements Parcelable {

    private int mDuration;

    private int mEnd;
    private String mName;
    private String mPath;
    private int mStart;
    private boolean mVip;

    public int getEnd() {
        return mEnd;
    }

    public String getName() {
        return mName;
    }

    public String getPath() {
        return mPath;
    }

    public int getStart() {
        return mStart;
    }

    public boolean isVip() {
        return mVip;
    }



    /**
     * Music taken for the timeline: its file, name, the part used (ms) and its length (ms).
     */
    public AudioMusicInfo(String path, String name, int start, int end, int duration) {
        mPath = path;
        mName = name;
        mStart = start;
        mEnd = end;
        mDuration = duration;
    }

    /**
     * The same, for music that is a pro resource.
     */
    public AudioMusicInfo(String path, String name, int start, int end, int duration, boolean vip) {
        // The five-argument constructor leaves mVip false.
        this(path, name, start, end, duration);
        mVip = vip;
    }

    protected AudioMusicInfo(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them: path, name, start, end,
        // duration, vip. Changing one side without the other shifts every later field.
        mPath = in.readString();
        mName = in.readString();
        mStart = in.readInt();
        mEnd = in.readInt();
        mDuration = in.readInt();
        // The vip flag travels as one byte, and any nonzero value reads back as true.
        mVip = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPath);
        dest.writeString(mName);
        dest.writeInt(mStart);
        dest.writeInt(mEnd);
        dest.writeInt(mDuration);
        dest.writeByte((byte) (mVip ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AudioMusicInfo> CREATOR = new Creator<AudioMusicInfo>() {
        @Override
        public AudioMusicInfo createFromParcel(Parcel in) {
            return new AudioMusicInfo(in);
        }

        @Override
        public AudioMusicInfo[] newArray(int size) {
            return new AudioMusicInfo[size];
        }
    };
}

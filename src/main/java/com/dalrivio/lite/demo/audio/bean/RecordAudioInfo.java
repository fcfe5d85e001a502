package com.dalrivio.lite.demo.audio.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One saved recording: its path (or content uri), length in ms, shown name and when it was made.
 */
public class RecordAudioInfo implements Parcelable {
    private String path;
    private int duration;
    private String name;
    /**
     * time has no getter here; it only travels through the parcel.
     */
    private long time;

    public RecordAudioInfo(String path, int duration, String name, long time) {
        this.path = path;
        this.duration = duration;
        this.name = name;
        this.time = time;
    }

    /**
     * The read order must match writeToParcel: path, duration, name, time. A change on one side
     * only misreads every later field.
     */
    protected RecordAudioInfo(Parcel in) {
        path = in.readString();
        duration = in.readInt();
        name = in.readString();
        time = in.readLong();
    }

    public static final Creator<RecordAudioInfo> CREATOR = new Creator<RecordAudioInfo>() {
        @Override
        public RecordAudioInfo createFromParcel(Parcel in) {
            return new RecordAudioInfo(in);
        }

        @Override
        public RecordAudioInfo[] newArray(int size) {
            return new RecordAudioInfo[size];
        }
    };

    public String getPath() {
        return path;
    }

    public int getDuration() {
        return duration;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeInt(duration);
        dest.writeString(name);
        dest.writeLong(time);
    }
}

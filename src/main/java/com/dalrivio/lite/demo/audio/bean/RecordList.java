package com.dalrivio.lite.demo.audio.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The saved recordings as one parcelable, so the whole list is stored as one string.
 */
public class RecordList implements Parcelable {
    private List<RecordAudioInfo> list;

    public RecordList(List<RecordAudioInfo> list) {
        this.list = list;
    }

    protected RecordList(Parcel in) {
        // Reads what writeTypedList wrote; a null list comes back as null.
        list = in.createTypedArrayList(RecordAudioInfo.CREATOR);
    }

    public static final Creator<RecordList> CREATOR = new Creator<RecordList>() {
        @Override
        public RecordList createFromParcel(Parcel in) {
            return new RecordList(in);
        }

        @Override
        public RecordList[] newArray(int size) {
            return new RecordList[size];
        }
    };

    public List<RecordAudioInfo> getList() {
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(list);
    }
}

package com.melrilix.videoeditor.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the tutorial list: its category, title and content blocks.
 */
public class TutorialItem implements Parcelable {
    public final String categoryId;
    public final String title;
    public final List<Content> contents;

    public TutorialItem(String categoryId, String title, List<Content> contents) {
        this.categoryId = categoryId;
        this.title = title;
        this.contents = contents;
    }

    /**
     * Reads in writeToParcel's order. contents comes back as a list and never as null, because a
     * null list is written out as an empty one.
     */
    protected TutorialItem(Parcel in) {
        categoryId = in.readString();
        title = in.readString();
        contents = in.createTypedArrayList(Content.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(categoryId);
        dest.writeString(title);
        // A round trip turns null contents into an empty list.
        dest.writeTypedList(contents == null ? new ArrayList<Content>() : contents);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TutorialItem> CREATOR = new Creator<TutorialItem>() {
        @Override
        public TutorialItem createFromParcel(Parcel in) {
            return new TutorialItem(in);
        }

        @Override
        public TutorialItem[] newArray(int size) {
            return new TutorialItem[size];
        }
    };
}

package com.melrilix.videoeditor.main.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One block of a tutorial item: a text, or a media file (a video with its preview image).
 */
public class Content implements Parcelable {
    public final String type;
    public String text;
    public String url;
    public String coverUrl;

    /**
     * A text block; url and coverUrl stay null.
     */
    public Content(String text) {
        this.type = "text";
        this.text = text;
    }

    /**
     * A media block with no preview image; text stays null.
     */
    public Content(String type, String url) {
        this.type = type;
        this.url = url;
    }

    public Content(String type, String url, String coverUrl) {
        this.type = type;
        this.url = url;
        this.coverUrl = coverUrl;
    }

    /**
     * Reads the fields in the order writeToParcel writes them, so the two must change together.
     */
    protected Content(Parcel in) {
        type = in.readString();
        text = in.readString();
        url = in.readString();
        coverUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(text);
        dest.writeString(url);
        dest.writeString(coverUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Content> CREATOR = new Creator<Content>() {
        @Override
        public Content createFromParcel(Parcel in) {
            return new Content(in);
        }

        @Override
        public Content[] newArray(int size) {
            return new Content[size];
        }
    };
}

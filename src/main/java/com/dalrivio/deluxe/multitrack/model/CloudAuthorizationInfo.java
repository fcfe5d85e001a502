package com.dalrivio.deluxe.multitrack.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Credits shown with cloud music: the artist, the music site (title and link) and the licence
 * note (title and link).
 */
public class CloudAuthorizationInfo implements Parcelable {
    /**
     * All fields are final, so the credits cannot change after construction.
     */
    private final String mArtist;
    private final String mHomeTitle;
    private final String mHomeUrl;
    private final String mAuthorizationTitle;
    private final String mAuthorizationUrl;

    public CloudAuthorizationInfo(String artist, String homeTitle, String homeUrl,
                                  String authorizationTitle, String authorizationUrl) {
        mArtist = artist;
        mHomeTitle = homeTitle;
        mHomeUrl = homeUrl;
        mAuthorizationTitle = authorizationTitle;
        mAuthorizationUrl = authorizationUrl;
    }

    protected CloudAuthorizationInfo(Parcel in) {
        // Java evaluates arguments left to right, so the five strings are read in the order
        // writeToParcel writes them: artist, home title, home URL, licence title, licence URL.
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
    }

    public static final Creator<CloudAuthorizationInfo> CREATOR = new Creator<CloudAuthorizationInfo>() {
        @Override
        public CloudAuthorizationInfo createFromParcel(Parcel in) {
            return new CloudAuthorizationInfo(in);
        }

        @Override
        public CloudAuthorizationInfo[] newArray(int size) {
            return new CloudAuthorizationInfo[size];
        }
    };

    public String getArtist() {
        return mArtist;
    }

    public String getHomeTitle() {
        return mHomeTitle;
    }

    public String getHomeUrl() {
        return mHomeUrl;
    }

    public String getAuthorizationTitle() {
        return mAuthorizationTitle;
    }

    public String getAuthorizationUrl() {
        return mAuthorizationUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must stay in step with the read order in the Parcel constructor.
        dest.writeString(mArtist);
        dest.writeString(mHomeTitle);
        dest.writeString(mHomeUrl);
        dest.writeString(mAuthorizationTitle);
        dest.writeString(mAuthorizationUrl);
    }
}

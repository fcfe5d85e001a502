package com.dalrivio.publik.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Whose the cloud music is and where its licence is shown.
 */
public class CloudAuthorizationInfo implements Parcelable {
    private final String artist;
    private final String homeTitle;
    private final String homeUrl;
    private final String authorizationTitle;
    private final String authorizationUrl;

    public CloudAuthorizationInfo(String artist, String homeTitle, String homeUrl, String authorizationTitle,
                                  String authorizationUrl) {
        this.artist = artist;
        this.homeTitle = homeTitle;
        this.homeUrl = homeUrl;
        this.authorizationTitle = authorizationTitle;
        this.authorizationUrl = authorizationUrl;
    }

    public String getArtist() {
        return artist;
    }

    public String getHomeTitle() {
        return homeTitle;
    }

    public String getHomeUrl() {
        return homeUrl;
    }

    public String getAuthorizationTitle() {
        return authorizationTitle;
    }

    public String getAuthorizationUrl() {
        return authorizationUrl;
    }

    /**
     * Reads the five strings in exactly the order writeToParcel writes them. Adding or moving a
     * field means changing both together, or every later value lands in the wrong field.
     */
    protected CloudAuthorizationInfo(Parcel in) {
        artist = in.readString();
        homeTitle = in.readString();
        homeUrl = in.readString();
        authorizationTitle = in.readString();
        authorizationUrl = in.readString();
    }

    /**
     * Null strings are written as null and read back as null, so unset fields come through the
     * trip unchanged.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(artist);
        dest.writeString(homeTitle);
        dest.writeString(homeUrl);
        dest.writeString(authorizationTitle);
        dest.writeString(authorizationUrl);
    }

    @Override
    public int describeContents() {
        return 0;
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
}

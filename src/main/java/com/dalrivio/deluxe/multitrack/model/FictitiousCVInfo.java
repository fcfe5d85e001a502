/*
 * Holds one selectable voice entry: identity and display strings, a list of style options, three
 * numeric range configs and a selected mood index. Every setter returns the same instance so calls
 * can be chained, and the long constructor fills all twelve fields at once. Android parcelling
 * carries only the mood index and the seven string fields, written and read back in one fixed
 * order. The option list and the three configs are not part of the parcel and come back null on
 * the receiving side.
 */
package com.dalrivio.deluxe.multitrack.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class FictitiousCVInfo implements Parcelable {
    private String userId;
    private String name;
    private String showName;
    private String userLabel;
    private String description;
    private String avatarUrl;
    private String defaultText;
    /**
     * Held by reference: neither the setter nor the constructor copies the list, so later changes
     * the caller makes to it show through here.
     */
    private ArrayList<UserStyleOptionsInfo> mOptionsInfos;
    private FictitiousCvConifg rateConifg;
    private FictitiousCvConifg pitchConifg;
    private FictitiousCvConifg volumeConifg;
    /**
     * Starts at -1 for instances from the no-arg constructor; the other constructors set it from
     * their argument or from the parcel.
     */
    private int moodPosition = -1;

    public FictitiousCVInfo() {
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getDefaultText() {
        return defaultText;
    }

    public String getDescription() {
        return description;
    }

    public int getMoodPosition() {
        return moodPosition;
    }

    public String getName() {
        return name;
    }

    public ArrayList<UserStyleOptionsInfo> getOptionsInfos() {
        return mOptionsInfos;
    }

    public FictitiousCvConifg getPitchConifg() {
        return pitchConifg;
    }

    public FictitiousCvConifg getRateConifg() {
        return rateConifg;
    }

    public String getShowName() {
        return showName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserLabel() {
        return userLabel;
    }

    public FictitiousCvConifg getVolumeConifg() {
        return volumeConifg;
    }

    /**
     * Each setter stores the value as given, with no null or range check, and returns this for
     * chaining.
     */
    public FictitiousCVInfo setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
        return this;
    }

    public FictitiousCVInfo setDefaultText(String defaultText) {
        this.defaultText = defaultText;
        return this;
    }

    public FictitiousCVInfo setDescription(String description) {
        this.description = description;
        return this;
    }

    /**
     * Accepts any int, including negative values; nothing here checks it against the size of the
     * option list.
     */
    public FictitiousCVInfo setMoodPosition(int moodPosition) {
        this.moodPosition = moodPosition;
        return this;
    }

    public FictitiousCVInfo setName(String name) {
        this.name = name;
        return this;
    }

    public FictitiousCVInfo setOptionsInfos(ArrayList<UserStyleOptionsInfo> mOptionsInfos) {
        this.mOptionsInfos = mOptionsInfos;
        return this;
    }

    public FictitiousCVInfo setPitchConifg(FictitiousCvConifg pitchConifg) {
        this.pitchConifg = pitchConifg;
        return this;
    }

    public FictitiousCVInfo setRateConifg(FictitiousCvConifg rateConifg) {
        this.rateConifg = rateConifg;
        return this;
    }

    public FictitiousCVInfo setShowName(String showName) {
        this.showName = showName;
        return this;
    }

    public FictitiousCVInfo setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public FictitiousCVInfo setUserLabel(String userLabel) {
        this.userLabel = userLabel;
        return this;
    }

    public FictitiousCVInfo setVolumeConifg(FictitiousCvConifg volumeConifg) {
        this.volumeConifg = volumeConifg;
        return this;
    }

    /**
     * Calls getUse on each of the three configs that is set; a null config prints as null. An
     * instance from the no-arg constructor or from a parcel has them null.
     */
    @Override
    public String toString() {
        return "FictitiousCVInfo{" +
                "userId='" + userId + '\'' +
                ", name='" + name + '\'' +
                ", showName='" + showName + '\'' +
                ", userLabel='" + userLabel + '\'' +
                ", description='" + description + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", defaultText='" + defaultText + '\'' +
                ", moodPosition=" + moodPosition +
                ", mOptionsInfos=" + mOptionsInfos +
                ", rateConifg=" + (rateConifg == null ? null : rateConifg.getUse()) +
                ", pitchConifg=" + (pitchConifg == null ? null : pitchConifg.getUse()) +
                ", volumeConifg=" + (volumeConifg == null ? null : volumeConifg.getUse()) +
                '}';
    }

    /**
     * Assigns every field directly, so objects such as the list and the configs stay the same
     * references the caller passed.
     */
    public FictitiousCVInfo(String userId, String name, String showName, String userLabel, String description, String avatarUrl, String defaultText, ArrayList<UserStyleOptionsInfo> mOptionsInfos, FictitiousCvConifg rateConifg, FictitiousCvConifg pitchConifg, FictitiousCvConifg volumeConifg, int moodPosition) {
        this.userId = userId;
        this.name = name;
        this.showName = showName;
        this.userLabel = userLabel;
        this.description = description;
        this.avatarUrl = avatarUrl;
        this.defaultText = defaultText;
        this.mOptionsInfos = mOptionsInfos;
        this.rateConifg = rateConifg;
        this.pitchConifg = pitchConifg;
        this.volumeConifg = volumeConifg;
        this.moodPosition = moodPosition;
    }

    /**
     * 下面全是为了支持paecel
     */
    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no special contents such as file descriptors.
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int goes first, then seven strings. The reading constructor must take them in
        // exactly this order, or each field would receive another field's value.
        dest.writeInt(this.moodPosition);
        dest.writeString(this.userId);
        dest.writeString(this.name);
        dest.writeString(this.showName);
        dest.writeString(this.userLabel);
        dest.writeString(this.description);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.defaultText);
    }

    /**
     * Android uses this static field to rebuild instances and arrays when unparcelling; it
     * delegates to the Parcel constructor.
     */
    public static final Creator<FictitiousCVInfo> CREATOR = new Creator<FictitiousCVInfo>() {
        @Override
        public FictitiousCVInfo createFromParcel(Parcel source) {
            return new FictitiousCVInfo(source);
        }

        @Override
        public FictitiousCVInfo[] newArray(int size) {
            return new FictitiousCVInfo[size];
        }
    };

    public FictitiousCVInfo(Parcel in) {
        // Read in the same order as writeToParcel
        this.moodPosition = in.readInt();
        this.userId = in.readString();
        this.name = in.readString();
        this.showName = in.readString();
        this.userLabel = in.readString();
        this.description = in.readString();
        this.avatarUrl = in.readString();
        // Nothing further is read, so the option list also stays null here.
        this.defaultText = in.readString();
    }
}

package com.dalrivio.deluxe.multitrack.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A category of an online resource list (filters, stickers, music …): its id and names, its tab
 * icons and, once loaded, its items.
 */
public class ISortApi implements Parcelable {

    private String mId;
    private String mName;
    private String mNameEn;
    private String mType;
    private String mIcon;
    private String mIconChecked;
    private String mIconUnchecked;
    private String mAppkey;
    private String mUpdatetime;
    /**
     * Starts empty, not null, so a category without loaded items still gives a list.
     */
    private List<Object> mDataList = new ArrayList<>();

    public ISortApi() {
    }

    /**
     * The type stays null with this form.
     */
    public ISortApi(String id, String name) {
        mId = id;
        mName = name;
    }

    public ISortApi(String id, String name, String type) {
        this(id, name);
        mType = type;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getNameEn() {
        return mNameEn;
    }

    public void setNameEn(String nameEn) {
        mNameEn = nameEn;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getIcon() {
        return mIcon;
    }

    public void setIcon(String icon) {
        mIcon = icon;
    }

    public String getIconChecked() {
        return mIconChecked;
    }

    public void setIconChecked(String iconChecked) {
        mIconChecked = iconChecked;
    }

    public String getIconUnchecked() {
        return mIconUnchecked;
    }

    public void setIconUnchecked(String iconUnchecked) {
        mIconUnchecked = iconUnchecked;
    }

    public String getAppkey() {
        return mAppkey;
    }

    public void setAppkey(String appkey) {
        mAppkey = appkey;
    }

    public String getUpdatetime() {
        return mUpdatetime;
    }

    public void setUpdatetime(String updatetime) {
        mUpdatetime = updatetime;
    }

    /**
     * The category's items once they are loaded.
     */
    public List<Object> getDataList() {
        // This is the live list: adding to it changes the category's items.
        return mDataList;
    }

    public void setDataList(List<?> dataList) {
        // The given items are copied, so later changes to the caller's list do not show. A null
        // list throws.
        mDataList = new ArrayList<>(dataList);
    }

    /**
     * The category's fields travel in a parcel; its loaded items do not.
     */
    protected ISortApi(Parcel in) {
        // Reads must follow writeToParcel's order. The items are not in the parcel, so a category
        // read back has an empty list, not null.
        mId = in.readString();
        mName = in.readString();
        mNameEn = in.readString();
        mType = in.readString();
        mIcon = in.readString();
        mIconChecked = in.readString();
        mIconUnchecked = in.readString();
        mAppkey = in.readString();
        mUpdatetime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must be written here and read in the parcel constructor at the same
        // position.
        dest.writeString(mId);
        dest.writeString(mName);
        dest.writeString(mNameEn);
        dest.writeString(mType);
        dest.writeString(mIcon);
        dest.writeString(mIconChecked);
        dest.writeString(mIconUnchecked);
        dest.writeString(mAppkey);
        dest.writeString(mUpdatetime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ISortApi> CREATOR = new Creator<ISortApi>() {
        @Override
        public ISortApi createFromParcel(Parcel in) {
            return new ISortApi(in);
        }

        @Override
        public ISortApi[] newArray(int size) {
            return new ISortApi[size];
        }
    };
}

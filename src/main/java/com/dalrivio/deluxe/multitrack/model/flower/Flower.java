/*
 * Holds one flower item's data (url, icon, category, resource id, numeric icon id and local file
 * path) and lets it pass between Android components as a Parcelable. Three constructors cover a
 * numeric icon id, a url and an existing local file. The string id comes from the url's hash when
 * there is a url, otherwise from Utils.getId(). The field order written in writeToParcel must
 * match the order read in the Parcel constructor.
 */
package com.dalrivio.deluxe.multitrack.model.flower;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dalrivio.deluxe.multitrack.utils.PathUtils;
import com.dalrivio.deluxe.multitrack.utils.Utils;

public class Flower implements Parcelable {

    public String mCategory;
    public String mResourceId;
    private int mIconId;
    private String mId;
    private String mUrl;
    private String mIcon;
    private String mLocalPath;

    /**
     * The argument becomes mIconId, not mId, and mUrl stays null, so getLocalPath here passes null
     * to PathUtils.getFlower.
     */
    public Flower(int id) {
        super();
        mId = String.valueOf(Utils.getId());
        mIconId = id;
    }

    /**
     * 生成拷贝的对象，即id一样
     *
     * @return Flower
     */
    public Flower copy() {
        // Going through the url constructor drops mIconId and mLocalPath; setId then replaces the
        // freshly made id with this one.
        Flower flower = new Flower(mUrl, mIcon, mCategory, mResourceId);
        flower.setId(mId);
        return flower;
    }

    public String getCategory() {
        return mCategory;
    }

    public String getIcon() {
        return mIcon;
    }

    public int getIconId() {
        return mIconId;
    }

    public String getId() {
        return mId;
    }

    public String getLocalPath() {
        // A null or empty path is derived from mUrl and cached, so later calls skip PathUtils.
        if (TextUtils.isEmpty(mLocalPath)) {
            return mLocalPath = PathUtils.getFlower(mUrl);
        }
        return mLocalPath;
    }

    public String getResourceId() {
        return mResourceId;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setId(String id) {
        mId = id;
    }

    public Flower(String url, String icon, String category, String resourceId) {
        mUrl = url;
        mIcon = icon;
        mCategory = category;
        mResourceId = resourceId;
        // One url always gives the same id, so two Flowers built from it share an id.
        if (mUrl != null) {
            mId = String.valueOf(url.hashCode());
        } else {
            mId = String.valueOf(Utils.getId());
        }
    }

    /**
     * No id is set here, so getId() returns null until setId is called.
     */
    public Flower(String category, String resourceId, String localPath) {
        mCategory = category;
        mResourceId = resourceId;
        mLocalPath = localPath;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mIconId);
        dest.writeString(mId);
        dest.writeString(mUrl);
        dest.writeString(mIcon);
        dest.writeString(mCategory);
        dest.writeString(mResourceId);
        dest.writeString(mLocalPath);
    }

    public static final Parcelable.Creator<Flower> CREATOR = new Parcelable.Creator<Flower>() {
        public Flower createFromParcel(Parcel source) {
            return new Flower(source);
        }

        public Flower[] newArray(int size) {
            return new Flower[size];
        }
    };

    public Flower(Parcel source) {
        mIconId = source.readInt();
        mId = source.readString();
        mUrl = source.readString();
        mIcon = source.readString();
        mCategory = source.readString();
        mResourceId = source.readString();
        mLocalPath = source.readString();
    }
}

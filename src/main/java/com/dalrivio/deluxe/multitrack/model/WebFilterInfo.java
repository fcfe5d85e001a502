package com.dalrivio.deluxe.multitrack.model;

import android.text.TextUtils;

import java.io.File;

/**
 * A lookup filter of the filter lists: built in (a drawable cover) or from the server (a file
 * to download, its cover and update time), with its group bounds and strength.
 */
public class WebFilterInfo extends IApiInfo {

    private String mLocalPath;
    // negative: no strength chosen yet (the filter panel then starts it at 0.5)
    private float mStrengthValue = -1;
    private String mCategory;
    private String mCover;
    private String mName;
    private int mResId;
    private String mResourceId;
    private String mUrl;
    private boolean mVip;
    private boolean mEndItem;
    private String mGroupId;
    private boolean mStartItem;
    private long mUpdatetime;

    /**
     * A built-in filter: its id, cover drawable and name.
     */
    public WebFilterInfo(int id, int resId, String name, String localPath, boolean vip, String url) {
        // A built-in filter has no cover string, so getCover returns null for it; its picture is
        // resId.
        super(name, null, url);
        // The numeric id is kept as a string, so built-in and server filters both carry a string
        // resource id.
        mResourceId = String.valueOf(id);
        mResId = resId;
        mName = name;
        mLocalPath = localPath;
        mVip = vip;
        mUrl = url;
    }

    /**
     * A server filter of one category, by its file url.
     */
    public WebFilterInfo(String url, String cover, String name, String localPath, long updatetime) {
        super(name, cover, url);
        mUrl = url;
        mCover = cover;
        mName = name;
        mLocalPath = localPath;
        mUpdatetime = updatetime;
        // The url is the resource id unless the next constructor is given an id.
        mResourceId = url;
    }

    public WebFilterInfo(int id, String url, String cover, String name, String localPath, long updatetime) {
        this(url, cover, name, localPath, updatetime);
        // An id of 0 counts as none, and the url stays the resource id.
        if (id != 0) {
            mResourceId = String.valueOf(id);
        }
    }

    public String getCategory() {
        return mCategory;
    }

    @Override
    public String getCover() {
        return mCover;
    }

    public void setCover(String cover) {
        mCover = cover;
    }

    @Override
    public String getLocalPath() {
        return mLocalPath;
    }

    @Override
    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public int getResId() {
        return mResId;
    }

    public String getResourceId() {
        return mResourceId;
    }

    public float getStrengthValue() {
        return mStrengthValue;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * Whether the downloaded file is still there; built-in filters have none.
     */
    public boolean isExistFile() {
        return !TextUtils.isEmpty(mLocalPath) && new File(mLocalPath).exists();
    }

    public boolean isVip() {
        return mVip;
    }

    @Override
    public void setLocalPath(String localPath) {
        mLocalPath = localPath;
    }

    public void setStrengthValue(float strengthValue) {
        mStrengthValue = strengthValue;
    }

    public long getUpdatetime() {
        return mUpdatetime;
    }

    public void setUpdatetime(long updatetime) {
        mUpdatetime = updatetime;
    }

    public void setEndItem(boolean endItem) {
        mEndItem = endItem;
    }

    public void setGroupId(String groupId) {
        mGroupId = groupId;
        // Group and category hold one value: setting the group also sets what getCategory returns.
        mCategory = groupId;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public void setStartItem(boolean startItem) {
        mStartItem = startItem;
    }
}

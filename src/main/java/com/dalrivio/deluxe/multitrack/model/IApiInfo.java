package com.dalrivio.deluxe.multitrack.model;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * One downloadable resource of a resource list (filter, effect, sticker …): its name, cover,
 * the file to download and, once downloaded, where it is kept.
 */
public class IApiInfo {

    private String mName;
    private String mCover;
    /**
     * The file is fixed at construction; the name and cover may be changed.
     */
    private final String mFile;
    private String mLocalPath;
    private long mUpdatetime;

    public IApiInfo(String name, String cover, String file) {
        mName = name;
        mCover = cover;
        mFile = file;
    }

    public String getName() {
        return mName;
    }

    public String getCover() {
        return mCover;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setCover(String cover) {
        mCover = cover;
    }

    public long getUpdatetime() {
        return mUpdatetime;
    }

    public void setUpdatetime(long updatetime) {
        mUpdatetime = updatetime;
    }

    public String getFile() {
        return mFile;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public void setLocalPath(String localPath) {
        mLocalPath = localPath;
    }

    /**
     * Whether the downloaded copy is still there.
     */
    public boolean isExistFile(Context context) {
        // A null or empty path gives false without checking the disk. Otherwise the file must
        // exist at that path now.
        return !TextUtils.isEmpty(mLocalPath) && new File(mLocalPath).exists();
    }
}

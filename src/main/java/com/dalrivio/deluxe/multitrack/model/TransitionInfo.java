package com.dalrivio.deluxe.multitrack.model;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * A transition of the online list: its package file and download url, its name and cover, and
 * once downloaded where it was unpacked and what kind it is (a grey-scale wipe picture or a
 * shader given as glsl or json).
 */
public class TransitionInfo extends IApiInfo {

    /**
     * mType is 0 until setJpg, setGlsl or setJson is called.
     */
    public static final int TYPE_JPG = 1;
    public static final int TYPE_GLSL = 2;
    public static final int TYPE_JSON = 3;

    private final String mFile;
    private final String mCover;
    private final String mName;
    private String mLocalPath;
    private final int mId;
    private final String mUrl;
    private final boolean mBuiltIn;
    private final String mCategory;
    private int mType;
    /**
     * Nothing here sets it, so getCoreFilterId returns 0.
     */
    private int mCoreFilterId;

    public TransitionInfo(String file, String cover, String name, String localPath, int id, String url,
                          boolean builtIn, String category) {
        // Name, cover and file go to IApiInfo as well as into the fields here.
        super(name, cover, file);
        mFile = file;
        mCover = cover;
        mName = name;
        mLocalPath = localPath;
        mId = id;
        mUrl = url;
        mBuiltIn = builtIn;
        mCategory = category;
    }

    public String getFile() {
        return mFile;
    }

    public String getCover() {
        return mCover;
    }

    public String getName() {
        return mName;
    }

    public int getId() {
        return mId;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getCategory() {
        return mCategory;
    }

    public boolean isBuiltIn() {
        return mBuiltIn;
    }

    /**
     * The numeric id as text: id 42 gives "42".
     */
    public String getResourceId() {
        return String.valueOf(mId);
    }

    public int getCoreFilterId() {
        return mCoreFilterId;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public void setLocalPath(String localPath) {
        mLocalPath = localPath;
    }

    public int getType() {
        return mType;
    }

    public void setJpg() {
        mType = TYPE_JPG;
    }

    public void setGlsl() {
        mType = TYPE_GLSL;
    }

    public void setJson() {
        mType = TYPE_JSON;
    }

    /**
     * Built-in transitions are always there; others once their unpacked file exists.
     */
    public boolean isExistFile(Context context) {
        // The context is not used. A null or empty path counts as not there.
        return mBuiltIn || (!TextUtils.isEmpty(mLocalPath) && new File(mLocalPath).exists());
    }
}

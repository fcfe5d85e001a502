package com.dalrivio.deluxe.multitrack.model;



/**
 * Keeps its own name, cover, file, local path and update time fields beside those of IApiInfo. The
 * getters and setters here read and write this class's fields.
 */
public class EffectFilterInfo extends IApiInfo {

    private int mCoreFilterId;
    private int mDuration;
    private String mFreeZePath;
    private String mLocalPath;
    private String mCategory;
    private int mColor;
    private String mCover;
    private String mFile;
    private int mId;
    private String mName;
    private String mResourceId;
    private int mType;
    private long mUpdatetime;
    private String mUrl;
    private boolean mVip;

    /**
     * An effect of the list: its name, category, cover, type, tag, file, whether it is for pro
     * users and its download url.
     */
    /**
     * A server effect (file, cover, update time) of a category; built-in ones have no file.
     */
    public EffectFilterInfo(String name, String file, String cover, long updatetime, String category) {
        // The short form has type 0, no tag, no url and is not for pro users. The update time is
        // set afterwards because the long constructor has no parameter for it.
        this(name, category, cover, 0, null, file, false, null);
        mUpdatetime = updatetime;
    }

    public EffectFilterInfo(String name, String category, String cover, int type, Object tag, String file,
                            boolean vip, String url) {
        // The base is given the same name, cover and file, so its own fields hold them too.
        super(name, cover, file);
        mName = name;
        mCategory = category;
        mCover = cover;
        mType = type;
        mFile = file;
        mVip = vip;
        mUrl = url;
    }

    public String getCategory() {
        return mCategory;
    }

    public int getColor() {
        return mColor;
    }

    public int getCoreFilterId() {
        return mCoreFilterId;
    }

    public String getCover() {
        return mCover;
    }

    public int getDuration() {
        return mDuration;
    }

    public String getFile() {
        return mFile;
    }

    public int getId() {
        return mId;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public String getName() {
        return mName;
    }

    public String getResourceId() {
        return mResourceId;
    }

    /**
     * The kind of effect, named by its category (a freeze or time effect); empty for built-in items
     * whose cover is a drawable id.
     */
    public String getType() {
        return mCategory;
    }

    public long getUpdatetime() {
        return mUpdatetime;
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean isVip() {
        return mVip;
    }

    public void setCoreFilterId(int coreFilterId) {
        mCoreFilterId = coreFilterId;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void setFreeZePath(String freeZePath) {
        mFreeZePath = freeZePath;
    }

    public void setLocalPath(String localPath) {
        mLocalPath = localPath;
    }


    public void setColor(int color) {
        mColor = color;
    }



    public String getFreeZePath() {
        return mFreeZePath;
    }
}

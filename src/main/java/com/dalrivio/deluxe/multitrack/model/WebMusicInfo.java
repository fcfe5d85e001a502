package com.dalrivio.deluxe.multitrack.model;



public class WebMusicInfo implements java.io.Serializable {

    private String mLocalPath;
    private int mDuration;
    private int mId;
    private String mMusicName;
    private String mMusicUrl;
    private String mCoverUrl;
    private boolean mExists;

    /**
     * Whether the music has been downloaded to its local path.
     */
    public void checkExists() {
        // Caches the file check. isExists returns this cached value and does not look at the disk
        // again.
        mExists = exists();
    }

    public int getDuration() {
        return mDuration;
    }

    public int getId() {
        return mId;
    }

    /**
     * The same piece of the music server (its id), as the favourite and recent lists compare them.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof WebMusicInfo && ((WebMusicInfo) o).mId == mId;
    }

    @Override
    public int hashCode() {
        // Only the id counts, as in equals, so equal pieces hash alike.
        return mId;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public String getMusicName() {
        return mMusicName;
    }

    public String getMusicUrl() {
        return mMusicUrl;
    }

    public boolean isExists() {
        return mExists;
    }

    public void setLocalPath(String localPath) {
        mLocalPath = localPath;
    }


    private long mCreateTime;
    private Object mCertificationInfo;
    private boolean mVip;

    public boolean exists() {
        return mLocalPath != null && new java.io.File(mLocalPath).exists();
    }

    public Object getCertificationInfo() {
        return mCertificationInfo;
    }

    public boolean isVip() {
        return mVip;
    }

    public void setId(long id) {
        // Narrowed to int: an id beyond int range keeps only its low 32 bits, so two such ids can
        // compare equal.
        mId = (int) id;
    }

    public void setMusicName(String musicName) {
        mMusicName = musicName;
    }

    public String getCoverUrl() {
        return mCoverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        mCoverUrl = coverUrl;
    }

    public void setMusicUrl(String musicUrl) {
        mMusicUrl = musicUrl;
    }

    /** Length in ms. */
    public void setDuration(long duration) {
        // Narrowed to int, so a length is held exactly only up to 2147483647 ms, about 24.8 days.
        mDuration = (int) duration;
    }

    public void setVip(boolean vip) {
        mVip = vip;
    }

    public void setCreateTime(long createTime) {
        mCreateTime = createTime;
    }
}

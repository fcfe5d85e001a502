package com.dalrivio.deluxe.multitrack.api;

/**
 * A saved draft as the draft lists see it.
 */
public interface IShortVideoInfo {

    /**
     * The id SdkEntry uses to query, delete and open the draft through DraftManager.
     */
    int getId();

    String getName();

    String getCover();

    long getCreateTime();

    long getUpdateTime();

    /**
     * Length of the project in seconds.
     */
    float getDuration();

    String getBasePath();

    long getDraftSize();

    int getSceneNum();

    int getMusicNum();

    boolean isUpgrade();

    void onUpgrade();

    String getUBid();

    String getBackupFile();

    boolean isBackup();

    boolean isUpload();

    boolean isBackupDownload();
}

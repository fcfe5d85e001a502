package com.dalrivio.deluxe.multitrack.model.subtitle;

/**
 * A caption template unpacked on disk: the folder holding its files.
 */
public class SubTemplateInfo {

    /**
     * The path is fixed once built; nothing here checks that it exists.
     */
    private final String mLocalPath;

    public SubTemplateInfo(String localPath) {
        mLocalPath = localPath;
    }

    public String getLocalPath() {
        return mLocalPath;
    }
}

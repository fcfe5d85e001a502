package com.dalrivio.publik.model;

import com.dalrivio.deluxe.multitrack.model.ImageItem;

import java.util.List;

/**
 * A folder of the album: its name and its media.
 */
public class IDirInfo {
    private final String mBucketName;
    private final List<ImageItem> mList;

    public IDirInfo(String bucketName, List<ImageItem> list) {
        mBucketName = bucketName;
        // The list is kept as given, not copied. Changes the caller makes to it show here.
        mList = list;
    }

    public String getBucketName() {
        return mBucketName;
    }

    public List<ImageItem> getList() {
        return mList;
    }
}

package com.dalrivio.publik.model;

import com.alvaza.base.downfile.utils.DownLoadUtils;

/**
 * A running download of a list item: the tab (sort) and position it was started from, its
 * downloader and how far it has got (0..100).
 */
public class DownLoadInfo {
    private final int mSortId;
    private final int mPosition;
    private final DownLoadUtils mDownLoadUtils;
    /**
     * Starts at 0 until the first progress report. It holds whatever value it is given, and
     * nothing here clamps it to 0..100.
     */
    private int mProgress;

    public DownLoadInfo(int sortId, int position, DownLoadUtils downLoadUtils) {
        mSortId = sortId;
        mPosition = position;
        mDownLoadUtils = downLoadUtils;
    }

    public int getSortId() {
        return mSortId;
    }

    public int getPosition() {
        return mPosition;
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        mProgress = progress;
    }
}

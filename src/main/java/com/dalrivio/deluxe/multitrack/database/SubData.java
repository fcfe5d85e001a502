package com.dalrivio.deluxe.multitrack.database;

import android.text.TextUtils;

import com.dalrivio.deluxe.multitrack.model.StyleInfo;

import java.util.ArrayList;

/**
 * The text styles downloaded in this run, by download url.
 */
public class SubData {

    private static volatile SubData sInstance;
    private final ArrayList<StyleInfo> mList = new ArrayList<>();

    public static SubData getInstance() {
        if (sInstance == null) {
            synchronized (SubData.class) {
                if (sInstance == null) {
                    sInstance = new SubData();
                }
            }
        }
        return sInstance;
    }

    private static boolean matches(StyleInfo info, String key) {
        // Only caption is compared. Two null captions count as the same key.
        return TextUtils.equals(key, info.caption);
    }

    /**
     * Records the resource, replacing the one with the same key.
     */
    public synchronized void replace(StyleInfo info) {
        for (int i = 0; i < mList.size(); i++) {
            if (matches(mList.get(i), info.caption)) {
                mList.set(i, info);
                return;
            }
        }
        mList.add(info);
    }

    /**
     * Whether the stored copy is outdated: the server entry was updated after it.
     */
    public synchronized boolean checkDelete(StyleInfo info, StyleInfo stored) {
        // Only a strictly later time counts, so equal times keep the stored copy. The caller
        // decides what to remove.
        return info.nTime > stored.nTime;
    }

    /**
     * Records every resource of the list, replacing those with the same key.
     */
    public synchronized void replaceAll(ArrayList<StyleInfo> list) {
        // Entries are applied in list order, so a later duplicate in the list wins.
        for (StyleInfo info : list) {
            replace(info);
        }
    }

    /**
     * The recorded styles; without all, only the downloaded ones.
     */
    public synchronized ArrayList<StyleInfo> getAll(boolean all) {
        // Returns a new list, so changing it does not change the table.
        ArrayList<StyleInfo> list = new ArrayList<>();
        for (StyleInfo info : mList) {
            if (all || info.isdownloaded) {
                list.add(info);
            }
        }
        return list;
    }

    /** Nothing to release: the table lives in memory for the run. */
    public void close() {
    }
}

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
}

package com.dalrivio.deluxe.multitrack.database;

import android.text.TextUtils;

import com.dalrivio.deluxe.multitrack.model.TransitionInfo;

import java.util.ArrayList;

/**
 * The transitions downloaded in this run, by url.
 */
public class TransitionData {

    private static volatile TransitionData sInstance;
    private final ArrayList<TransitionInfo> mList = new ArrayList<>();

    public static TransitionData getInstance() {
        if (sInstance == null) {
            synchronized (TransitionData.class) {
                if (sInstance == null) {
                    sInstance = new TransitionData();
                }
            }
        }
        return sInstance;
    }

    /**
     * Only the url is compared. Two null urls count as the same key.
     */
    private static boolean matches(TransitionInfo info, String key) {
        return TextUtils.equals(key, info.getUrl());
    }

    /**
     * Records the resource, replacing the one with the same key.
     */
    public synchronized void replace(TransitionInfo info) {
        // A replaced entry keeps its place in the list. New ones are appended at the end.
        for (int i = 0; i < mList.size(); i++) {
            if (matches(mList.get(i), info.getUrl())) {
                mList.set(i, info);
                return;
            }
        }
        mList.add(info);
    }
}

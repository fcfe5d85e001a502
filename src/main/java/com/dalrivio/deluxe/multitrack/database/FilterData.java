package com.dalrivio.deluxe.multitrack.database;

import android.text.TextUtils;

import com.dalrivio.deluxe.multitrack.model.WebFilterInfo;

import java.util.ArrayList;

/**
 * The filters downloaded in this run, by url or resource id.
 */
public class FilterData {

    private static volatile FilterData sInstance;
    private final ArrayList<WebFilterInfo> mList = new ArrayList<>();

    public static FilterData getInstance() {
        if (sInstance == null) {
            synchronized (FilterData.class) {
                if (sInstance == null) {
                    sInstance = new FilterData();
                }
            }
        }
        return sInstance;
    }

    /**
     * Keys match the url, or the resource id written as a decimal string.
     */
    private static boolean matches(WebFilterInfo info, String key) {
        return TextUtils.equals(key, info.getUrl()) || TextUtils.equals(key, String.valueOf(info.getResourceId()));
    }

    /**
     * Records the resource, replacing the one with the same key.
     */
    public synchronized void replace(WebFilterInfo info) {
        for (int i = 0; i < mList.size(); i++) {
            // Replacement is keyed by the url, so a url that equals a stored resource id string
            // replaces that entry too.
            if (matches(mList.get(i), info.getUrl())) {
                mList.set(i, info);
                return;
            }
        }
        mList.add(info);
    }

    /**
     * Whether the recorded resource with this key is for pro users only; unknown ones are not.
     */
    public synchronized boolean queryOneIsVip(String key) {
        // A null or empty key answers false without searching.
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        for (WebFilterInfo info : mList) {
            if (matches(info, key)) {
                return info.isVip();
            }
        }
        return false;
    }

    /**
     * The recorded filter with this download url or resource id; null when there is none.
     */
    public synchronized WebFilterInfo quweryOne(String key) {
        // The first match in the order entries were recorded wins.
        for (WebFilterInfo info : mList) {
            if (matches(info, key)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Forgets the filter with this download url or resource id.
     */
    public synchronized void delete(String key) {
        // Walking backwards keeps removals from skipping the next entry. Every matching entry is
        // removed.
        for (int i = mList.size() - 1; i >= 0; i--) {
            if (matches(mList.get(i), key)) {
                mList.remove(i);
            }
        }
    }

    /** Nothing to release: the table lives in memory for the run. */
    public void close() {
    }
}

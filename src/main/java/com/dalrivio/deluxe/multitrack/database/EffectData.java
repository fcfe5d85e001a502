package com.dalrivio.deluxe.multitrack.database;

import android.text.TextUtils;

import com.dalrivio.deluxe.multitrack.model.EffectFilterInfo;

import java.util.ArrayList;

/**
 * The effects downloaded in this run, by file, url, resource id or registered filter id.
 */
public class EffectData {

    private static volatile EffectData sInstance;
    private final ArrayList<EffectFilterInfo> mList = new ArrayList<>();

    public static EffectData getInstance() {
        if (sInstance == null) {
            synchronized (EffectData.class) {
                if (sInstance == null) {
                    sInstance = new EffectData();
                }
            }
        }
        return sInstance;
    }

    /**
     * The key is compared with the file, the url, and the resource id as a decimal string. The
     * core filter id takes part only when it is not 0.
     */
    private static boolean matches(EffectFilterInfo info, String key) {
        return TextUtils.equals(key, info.getFile()) || TextUtils.equals(key, info.getUrl())
                || TextUtils.equals(key, String.valueOf(info.getResourceId()))
                || (info.getCoreFilterId() != 0 && TextUtils.equals(key, String.valueOf(info.getCoreFilterId())));
    }

    /**
     * Records the resource, replacing the one with the same key.
     */
    public synchronized void replace(EffectFilterInfo info) {
        // Replacement is keyed by the new entry's file. That key is checked against every field of
        // the stored entries, so a file equal to a stored url also replaces that entry.
        for (int i = 0; i < mList.size(); i++) {
            if (matches(mList.get(i), info.getFile())) {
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
        for (EffectFilterInfo info : mList) {
            if (matches(info, key)) {
                return info.isVip();
            }
        }
        return false;
    }

    public synchronized ArrayList<EffectFilterInfo> queryAll() {
        // Returns a copy, so callers can iterate it without holding the lock.
        return new ArrayList<>(mList);
    }

    public synchronized EffectFilterInfo queryOne(String key) {
        for (EffectFilterInfo info : mList) {
            if (matches(info, key)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Keeps the id the engine registered the effect's file under.
     */
    public synchronized void updateDataId(String file, String dataId) {
        for (EffectFilterInfo info : mList) {
            if (TextUtils.equals(file, info.getFile())) {
                // dataId must be a decimal integer, or parseInt throws NumberFormatException.
                // Every entry with this file gets the id, not only the first.
                info.setCoreFilterId(Integer.parseInt(dataId));
            }
        }
    }
}

package com.dalrivio.deluxe.multitrack.database;

import android.text.TextUtils;

import com.dalrivio.deluxe.multitrack.model.TtfInfo;

import java.util.ArrayList;

/**
 * The fonts known in this run (from the font list or downloaded), by code.
 */
public class TTFData {

    private static volatile TTFData sInstance;
    private final ArrayList<TtfInfo> mList = new ArrayList<>();

    public static TTFData getInstance() {
        if (sInstance == null) {
            synchronized (TTFData.class) {
                if (sInstance == null) {
                    sInstance = new TTFData();
                }
            }
        }
        return sInstance;
    }

    /**
     * All known fonts; without the online list, only those whose file is there.
     */
    public synchronized ArrayList<TtfInfo> getAll(boolean withOnline) {
        ArrayList<TtfInfo> list = new ArrayList<>();
        for (TtfInfo info : mList) {
            // With withOnline, fonts whose file is not there yet are included too.
            if (withOnline || info.isdownloaded()) {
                list.add(info);
            }
        }
        return list;
    }

    /**
     * The file of the font with this code, or null when it is not downloaded.
     */
    public synchronized String quweryOne(String code) {
        for (TtfInfo info : mList) {
            // A known font that is not downloaded gives null, the same as an unknown code.
            if (TextUtils.equals(info.code, code) && info.isdownloaded()) {
                return info.local_path;
            }
        }
        return null;
    }

    public synchronized void replace(TtfInfo info) {
        for (int i = 0; i < mList.size(); i++) {
            // Fonts are keyed by code. A replaced font keeps its place in the list.
            if (TextUtils.equals(mList.get(i).code, info.code)) {
                mList.set(i, info);
                return;
            }
        }
        mList.add(info);
    }

    public synchronized void replaceAll(ArrayList<TtfInfo> list) {
        // Unlike replace, this drops every font missing from the new list, including ones recorded
        // as downloaded.
        mList.clear();
        mList.addAll(list);
    }

    public void close() {
    }
}

/*
 * Process-wide registry that pairs each effect file path with a filter id and lists the effect
 * infos those ids belong to. register and init hand out ids from a counter that starts at 1. add
 * and init push the counter past any id that comes from outside, so a generated id never repeats a
 * known one. Every method locks the one instance, and init calls getRegistered and addEffectFilter
 * under the lock it already holds.
 */
package com.dalrivio.deluxe.multitrack.manager;

import android.content.Context;
import android.text.TextUtils;

import com.dalrivio.deluxe.multitrack.model.EffectFilterInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The effect files given a filter id in this run, so an effect is set up only once and a
 * restored draft finds the id of its effect again.
 */
public class EffectManager {

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance.
     */
    private static volatile EffectManager sInstance;
    private final Map<String, Integer> mRegistered = new HashMap<>();
    private ArrayList<EffectFilterInfo> mFilterList = new ArrayList<>();
    private int mNextId = 1;

    public static EffectManager getInstance() {
        if (sInstance == null) {
            synchronized (EffectManager.class) {
                if (sInstance == null) {
                    sInstance = new EffectManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * The filter id of the effect file, 0 when it has none yet.
     */
    public synchronized int getRegistered(String file) {
        Integer id = file == null ? null : mRegistered.get(file);
        // 0 doubles as "none", so 0 is never stored as a registered id.
        return id == null ? 0 : id;
    }

    /**
     * Gives the effect file a filter id when it has none; returns its id.
     */
    public synchronized int register(String file) {
        int id = getRegistered(file);
        if (id == 0 && !TextUtils.isEmpty(file)) {
            id = mNextId++;
            mRegistered.put(file, id);
        }
        return id;
    }

    public synchronized void add(String file, int filterId) {
        if (!TextUtils.isEmpty(file) && filterId != 0) {
            mRegistered.put(file, filterId);
            // For example, add("a", 7) with the counter at 3 moves the counter to 8; a lower id
            // leaves it unchanged.
            mNextId = Math.max(mNextId, filterId + 1);
        }
    }

    /**
     * Gives the effect's file a filter id (keeping one it already has); false when it has no
     * file.
     */
    public synchronized boolean init(EffectFilterInfo info) {
        if (info == null || TextUtils.isEmpty(info.getFile())) {
            return false;
        }
        int id = getRegistered(info.getFile());
        if (id == 0) {
            // An id already on the info wins: an info carrying 5, with the counter at 2, keeps 5
            // and moves the counter to 6.
            id = info.getCoreFilterId() != 0 ? info.getCoreFilterId() : mNextId++;
            mNextId = Math.max(mNextId, id + 1);
            mRegistered.put(info.getFile(), id);
        }
        info.setCoreFilterId(id);
        addEffectFilter(info);
        return true;
    }

    public boolean init(Context context, EffectFilterInfo info) {
        return init(info);
    }

    /**
     * The listed effect that has this filter id.
     */
    public synchronized EffectFilterInfo getRegisterFilterInfo(int filterId) {
        // Returns the first match in list order, or null when no entry has the id.
        for (EffectFilterInfo info : mFilterList) {
            if (info.getCoreFilterId() == filterId) {
                return info;
            }
        }
        return null;
    }

    public synchronized void setFilterList(ArrayList<EffectFilterInfo> filterList) {
        mFilterList = new ArrayList<>(filterList);
    }

    public synchronized void addEffectFilter(EffectFilterInfo info) {
        // Duplicates are judged by EffectFilterInfo's equals.
        if (!mFilterList.contains(info)) {
            mFilterList.add(info);
        }
    }
}

package com.dalrivio.deluxe.multitrack.manager;

import android.content.Context;
import com.alvaza.models.MaskObject;

import com.dalrivio.deluxe.multitrack.model.MaskInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;



/**
 * The mask kinds of the mask panel and the ids their shapes have in the engine for this run.
 */
public class MaskManager {

    private static volatile MaskManager sInstance;

    public static MaskManager getInstance() {
        if (sInstance == null) {
            synchronized (MaskManager.class) {
                if (sInstance == null) {
                    sInstance = new MaskManager();
                }
            }
        }
        return sInstance;
    }


    private final Map<String, Integer> mRegistered = new HashMap<>();
    private int mNextId = 1;

    /** The mask kinds of the mask panel, by list index; index 0 is no mask. */
    public final String[] mName = {"none", "linear", "mirror", "circle", "rectangle", "heart", "star", "pentagon"};

    /** Index of the mask kind with this name; 0 (no mask) for an unknown name. */
    public int getIndex(String name) {
        // A null or unknown name returns 0, the same as "none".
        for (int i = 0; i < mName.length; i++) {
            if (mName[i].equals(name)) {
                return i;
            }
        }
        return 0;
    }

    /** The mask kinds, in panel order. */
    public List<MaskInfo> getMaskList() {
        List<MaskInfo> list = new ArrayList<>();
        // Each call builds new MaskInfo objects, so changes to one list do not affect the next.
        for (String name : mName) {
            list.add(new MaskInfo(name));
        }
        return list;
    }

    public List<MaskInfo> getList() {
        return getMaskList();
    }

    public String getName(int index) {
        // An index out of range, negative included, gives "none" instead of throwing.
        return index >= 0 && index < mName.length ? mName[index] : mName[0];
    }

    /**
     * The id the mask with this name (or file) has in this run, 0 when it has none yet.
     */
    public synchronized int getRegistered(String name) {
        Integer id = name == null ? null : mRegistered.get(name);
        return id == null ? 0 : id;
    }

    /**
     * Gives the mask an id when it has none; returns its id.
     */
    public synchronized int register(String name) {
        int id = getRegistered(name);
        // Only null is refused. An empty name does get an id, unlike the effect files. Ids start
        // at 1.
        if (id == 0 && name != null) {
            id = mNextId++;
            mRegistered.put(name, id);
        }
        return id;
    }

    /**
     * Sets the mask up and gives the object its id.
     */
    public void init(Context context, String name, MaskObject maskObject) {
        // maskObject must not be null. The same name always gets the same id within one run.
        maskObject.setMaskId(register(name));
    }
}

package com.dalrivio.deluxe.multitrack.manager;

import android.content.Context;
import com.alvaza.models.MaskObject;

import java.util.HashMap;
import java.util.Map;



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
    private Object mMaskList;

    public void getIndex(String text) {
        // MTA-FILL
    }

    public Object getMaskList() {
        return mMaskList;
    }

    public void getName(int value) {
        // MTA-FILL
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
        maskObject.setMaskId(register(name));
    }
}

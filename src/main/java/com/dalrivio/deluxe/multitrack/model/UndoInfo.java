package com.dalrivio.deluxe.multitrack.model;

import java.util.ArrayList;

public class UndoInfo {

    private ArrayList mList;
    private int mMode;
    private String mName;

    /**
     * A step of the undo list: the kind of edit, its name and the data before it.
     */
    public UndoInfo(int mode, String name, ArrayList list) {
        mMode = mode;
        mName = name;
        // The list is kept as given, not copied, so later changes to it show in this step.
        mList = list;
    }

    public ArrayList getList() {
        return mList;
    }

    public int getMode() {
        return mMode;
    }

    public String getName() {
        return mName;
    }
}

package com.dalrivio.deluxe.multitrack.model;

import java.util.ArrayList;

public class UndoInfo {

    private Object mList;
    private int mMode;
    private String mName;

    public UndoInfo(int value, String text, ArrayList arrayList) {
        // MTA-FILL
    }

    public Object getList() {
        return mList;
    }

    public int getMode() {
        return mMode;
    }

    public String getName() {
        return mName;
    }
}

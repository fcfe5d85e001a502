package com.dalrivio.deluxe.multitrack.model;



/**
 * Holds a name and a path. Nothing here sets them, so both start null.
 */
public class TextIcon {

    private String mName;
    private String mPath;

    public String getName() {
        return mName;
    }

    public String getPath() {
        return mPath;
    }
}

package com.dalrivio.deluxe.multitrack.model;



public class CoverInfo {

    private String mName;
    private String mPath;

    /**
     * An entry of an animation list: its picture (a path or a drawable id as text) and name.
     */
    public CoverInfo(String path, String name) {
        mPath = path;
        mName = name;
    }

    /**
     * An entry whose picture is a drawable of the app.
     */
    public CoverInfo(String name, int drawableId) {
        // The id is kept as its decimal text in the path, so id 12 gives "12". Note that the name
        // comes first here.
        this(Integer.toString(drawableId), name);
    }

    public String getName() {
        return mName;
    }

    public String getPath() {
        return mPath;
    }


    private int mId;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }
}

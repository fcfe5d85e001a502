package com.alvaza.base.gallery;

import java.util.HashMap;

public interface IImageList {
    void close();
    /** Folder (bucket) id to folder name, of every item of the list. */
    HashMap<String, String> getBucketIds();
    int getCount();
    /**
     * For ImageManager's lists, an index out of range gives null.
     */
    IImage getImageAt(int index);
}

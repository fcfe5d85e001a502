package com.dalrivio.deluxe.multitrack.utils.net;

import com.dalrivio.deluxe.multitrack.model.StyleInfo;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;

import java.io.File;

import java.util.ArrayList;

/**
 * The text styles known in this run, looked up by their id (pid). The plain style has
 * DEFAULT_ID.
 */
public class SubUtils {

    public static final int DEFAULT_ID = 0;

    private static volatile SubUtils sInstance;
    private final ArrayList<StyleInfo> mStyleInfos = new ArrayList<>();

    public static SubUtils getInstance() {
        if (sInstance == null) {
            synchronized (SubUtils.class) {
                if (sInstance == null) {
                    sInstance = new SubUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * The plain style (no frame), created when first asked for.
     */
    public synchronized StyleInfo getDefault() {
        // Made once per run. Later calls return the same object until recycle clears the list,
        // after which a fresh one is made.
        StyleInfo info = getStyleInfo(DEFAULT_ID);
        if (info == null) {
            info = new StyleInfo(true, true);
            info.pid = DEFAULT_ID;
            info.isdownloaded = true;
            // Added directly, since the id lookup above already found no style with DEFAULT_ID.
            mStyleInfos.add(info);
        }
        return info;
    }

    public synchronized StyleInfo getStyleInfo(int pid) {
        for (StyleInfo info : mStyleInfos) {
            if (info.pid == pid) {
                return info;
            }
        }
        return null;
    }

    /**
     * The style downloaded under this resource id; null when none is.
     */
    public synchronized StyleInfo getStyleInfo(String resourceId) {
        for (StyleInfo info : mStyleInfos) {
            // A null resourceId never matches, not even a style whose resourceId is null.
            if (resourceId != null && resourceId.equals(info.resourceId)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Adds the style, replacing one with the same id.
     */
    public synchronized void putStyleInfo(StyleInfo styleInfo) {
        if (styleInfo != null) {
            replaceOAdd(styleInfo);
        }
    }

    public synchronized void replaceOAdd(StyleInfo styleInfo) {
        for (int i = 0; i < mStyleInfos.size(); i++) {
            // At most one style per id: a known id is replaced in place, keeping its position.
            if (mStyleInfos.get(i).pid == styleInfo.pid) {
                mStyleInfos.set(i, styleInfo);
                return;
            }
        }
        mStyleInfos.add(styleInfo);
    }

    public synchronized ArrayList<StyleInfo> getStyleInfos() {
        // A copy, so callers can walk it while styles are added or cleared elsewhere.
        return new ArrayList<>(mStyleInfos);
    }

    public synchronized void recycle() {
        mStyleInfos.clear();
    }

    /**
     * Folder the bundled sample text style ("text_sample") is unpacked to.
     */
    public String getAssetSmapleLocalPath() {
        return new File(PathUtils.getRdSubPath(), "text_sample").getAbsolutePath();
    }

    /**
     * Marks the style as downloaded to localPath.
     */
    public synchronized void initStyle(StyleInfo styleInfo, String localPath) {
        // Changes only the object passed in; it is not added to the list here.
        styleInfo.mlocalpath = localPath;
        styleInfo.isdownloaded = true;
    }
}

package com.dalrivio.deluxe.multitrack.model.equalizer;

import com.dalrivio.deluxe.multitrack.utils.PathUtils;

import java.io.File;

/**
 * An equalizer preset of the list: the user's own entry, or a server preset packed as a zip at
 * url and unpacked to its local folder.
 */
public class EqualizerResponse {

    private String mId;
    private String mName;
    private String mUrl;
    private boolean mCustomize;

    /**
     * The user's own equalizer entry of the list, named as given.
     */
    public EqualizerResponse(String name) {
        mName = name;
        mCustomize = true;
    }

    public EqualizerResponse(String id, String name, String url) {
        mId = id;
        mName = name;
        mUrl = url;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean isCustomize() {
        return mCustomize;
    }

    /** Folder the preset is unpacked to. */
    public String getLocalPath() {
        // One folder per url, or per name for the user's own entry; hashCode may be negative,
        // giving a name such as "equalizer_-1234".
        return PathUtils.getFilePath(PathUtils.getRdAssetPath(), "equalizer_" + (mUrl == null ? mName : mUrl).hashCode());
    }

    /** Whether the preset is already unpacked. */
    public boolean isDownload() {
        // The user's own entry never counts as downloaded, and only the folder's existence is
        // checked, not what it holds.
        return !mCustomize && new File(getLocalPath()).exists();
    }
}

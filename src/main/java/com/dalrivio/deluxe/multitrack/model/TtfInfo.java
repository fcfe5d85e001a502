package com.dalrivio.deluxe.multitrack.model;

import android.text.TextUtils;

import java.io.File;

/**
 * A font of the font list: its code (also its file name), icon and download url, and where the
 * downloaded file is kept. Field names follow the font list's JSON.
 */
public class TtfInfo {

    public int id;
    public String code;
    public String icon;
    public String url;
    public String local_path;

    /**
     * A null or empty path, or a file removed since, counts as not downloaded.
     */
    public boolean isdownloaded() {
        return !TextUtils.isEmpty(local_path) && new File(local_path).exists();
    }
}

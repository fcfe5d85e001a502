package com.dalrivio.deluxe.multitrack.model;

import java.io.Serializable;
import java.util.List;

/**
 * One category of the cloud music list, shown by its menu title.
 */
public class IMusicApi implements Serializable {

    /**
     * This class is Serializable without a serialVersionUID, so field changes break reading of
     * older data. With the shorter constructors, id and icon url stay null.
     */
    private final String mMenu;
    private String mId;
    private String mIconUrl;
    private List<WebMusicInfo> mWebs;

    public IMusicApi(String menu) {
        mMenu = menu;
    }

    public IMusicApi(String id, String menu) {
        mId = id;
        mMenu = menu;
    }

    public IMusicApi(String id, String menu, String iconUrl) {
        this(id, menu);
        mIconUrl = iconUrl;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    /**
     * The category's songs, once loaded; null until then.
     */
    public List<WebMusicInfo> getWebs() {
        return mWebs;
    }

    public void setWebs(List<WebMusicInfo> webs) {
        mWebs = webs;
    }

    public String getId() {
        return mId;
    }

    public String getMenu() {
        return mMenu;
    }
}

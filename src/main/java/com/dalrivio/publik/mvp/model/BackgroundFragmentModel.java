package com.dalrivio.publik.mvp.model;

import com.dalrivio.publik.R;
import com.dalrivio.publik.model.IStyle;

import java.util.ArrayList;

/**
 * The background choices that are always offered: none (first) and a picture from the album
 * (second). The media of the video and the pictures come after them.
 */
public class BackgroundFragmentModel {

    /**
     * Builds a new list on each call, so callers may append the media to it. Keep none at index 0
     * and album at index 1.
     */
    public ArrayList<IStyle> getImageList() {
        ArrayList<IStyle> list = new ArrayList<>();
        IStyle none = new IStyle();
        none.setDrawableId(R.drawable.vepub_bg_style_none);
        list.add(none);
        IStyle album = new IStyle();
        album.setDrawableId(R.drawable.vepub_bg_style_album);
        list.add(album);
        return list;
    }
}

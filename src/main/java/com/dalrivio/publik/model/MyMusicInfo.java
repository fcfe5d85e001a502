package com.dalrivio.publik.model;

import com.dalrivio.deluxe.multitrack.model.WebMusicInfo;

/**
 * A row of the music lists: the piece it shows.
 */
public class MyMusicInfo {
    private final WebMusicInfo mInfo;

    /**
     * Wraps the piece without copying it, so edits to info show in the row.
     */
    public MyMusicInfo(WebMusicInfo info) {
        mInfo = info;
    }

    public WebMusicInfo getInfo() {
        return mInfo;
    }
}

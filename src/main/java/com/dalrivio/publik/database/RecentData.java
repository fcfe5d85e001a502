package com.dalrivio.publik.database;

import android.database.sqlite.SQLiteDatabase;
import androidx.core.util.Pair;

import com.dalrivio.deluxe.multitrack.model.WebMusicInfo;

import java.util.ArrayList;

/**
 * The cloud music used lately.
 */
public class RecentData {
    private static final RecentData sInstance = new RecentData();
    /**
     * Same columns as the favorites; replace moves a piece to the front.
     */
    private final MusicTable mTable = new MusicTable("recent_music");

    public static RecentData getInstance() {
        return sInstance;
    }

    static void createTable(SQLiteDatabase db) {
        sInstance.mTable.createTable(db);
    }

    public ArrayList<WebMusicInfo> getAll() {
        return mTable.getAll();
    }

    public void replace(WebMusicInfo info) {
        mTable.replace(info);
    }

    /**
     * An unknown file gives back its own name and false, so callers always get a usable name.
     */
    public Pair<String, Boolean> queryOneIsVip(String fileName) {
        return mTable.queryOneIsVip(fileName);
    }
}

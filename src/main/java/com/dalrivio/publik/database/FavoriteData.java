package com.dalrivio.publik.database;

import android.database.sqlite.SQLiteDatabase;

import com.dalrivio.deluxe.multitrack.model.WebMusicInfo;

import java.util.ArrayList;

/**
 * The cloud music the user marked as favorite.
 */
public class FavoriteData {
    private static final FavoriteData sInstance = new FavoriteData();
    /**
     * Uses the same columns as the recent table; only the table name differs.
     */
    private final MusicTable mTable = new MusicTable("favorite_music");

    public static FavoriteData getInstance() {
        return sInstance;
    }

    /**
     * Called from DatabaseRoot's onCreate and onUpgrade, which is why it is package-private.
     */
    static void createTable(SQLiteDatabase db) {
        sInstance.mTable.createTable(db);
    }

    public ArrayList<WebMusicInfo> getAll() {
        return mTable.getAll();
    }

    public void replace(WebMusicInfo info) {
        mTable.replace(info);
    }

    public void delete(long id) {
        mTable.delete(id);
    }
}

package com.dalrivio.publik.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import androidx.core.util.Pair;

import com.dalrivio.deluxe.multitrack.model.WebMusicInfo;

import java.util.ArrayList;

/**
 * A table of cloud music pieces (the favorites, the recently used), newest first.
 */
class MusicTable {
    private static final String ID = "_id";
    private static final String NAME = "_name";
    private static final String URL = "_url";
    private static final String LOCAL_PATH = "_local_path";
    private static final String DURATION = "_duration";
    private static final String VIP = "_vip";
    private static final String CREATE_TIME = "_create_time";

    private final String mTable;

    MusicTable(String table) {
        mTable = table;
    }

    void createTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + mTable);
        // ID is the primary key. replace overwrites a piece with the same id and refreshes
        // CREATE_TIME, which moves it to the front of getAll.
        db.execSQL("CREATE TABLE " + mTable + " (" + ID + " LONG NOT NULL PRIMARY KEY," + NAME + " TEXT," + URL
                + " TEXT," + LOCAL_PATH + " TEXT," + DURATION + " LONG," + VIP + " INTEGER," + CREATE_TIME + " LONG)");
    }

    synchronized ArrayList<WebMusicInfo> getAll() {
        ArrayList<WebMusicInfo> list = new ArrayList<>();
        SQLiteDatabase db = DatabaseRoot.getInstance().openWritableDatabase();
        if (db == null) {
            return list;
        }
        // Newest first, ordered by the time each piece was last replaced.
        try (Cursor c = db.query(mTable, null, null, null, null, null, CREATE_TIME + " DESC")) {
            while (c.moveToNext()) {
                WebMusicInfo info = new WebMusicInfo();
                info.setId(c.getLong(c.getColumnIndexOrThrow(ID)));
                info.setMusicName(c.getString(c.getColumnIndexOrThrow(NAME)));
                info.setMusicUrl(c.getString(c.getColumnIndexOrThrow(URL)));
                info.setLocalPath(c.getString(c.getColumnIndexOrThrow(LOCAL_PATH)));
                info.setDuration(c.getLong(c.getColumnIndexOrThrow(DURATION)));
                info.setVip(c.getInt(c.getColumnIndexOrThrow(VIP)) != 0);
                info.setCreateTime(c.getLong(c.getColumnIndexOrThrow(CREATE_TIME)));
                list.add(info);
            }
        } finally {
            DatabaseRoot.getInstance().closeWritableDatabase();
        }
        return list;
    }

    synchronized void replace(WebMusicInfo info) {
        SQLiteDatabase db = DatabaseRoot.getInstance().openWritableDatabase();
        if (db == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(ID, info.getId());
        values.put(NAME, info.getMusicName());
        values.put(URL, info.getMusicUrl());
        values.put(LOCAL_PATH, info.getLocalPath());
        values.put(DURATION, info.getDuration());
        values.put(VIP, info.isVip() ? 1 : 0);
        values.put(CREATE_TIME, System.currentTimeMillis());
        db.replace(mTable, null, values);
        DatabaseRoot.getInstance().closeWritableDatabase();
    }

    synchronized void delete(long id) {
        SQLiteDatabase db = DatabaseRoot.getInstance().openWritableDatabase();
        if (db == null) {
            return;
        }
        db.delete(mTable, ID + " = ?", new String[]{Long.toString(id)});
        DatabaseRoot.getInstance().closeWritableDatabase();
    }

    /**
     * The piece whose local file has this name: its name and whether it is a pro piece; an
     * unknown file gives its own name and false.
     */
    synchronized Pair<String, Boolean> queryOneIsVip(String fileName) {
        SQLiteDatabase db = DatabaseRoot.getInstance().openWritableDatabase();
        if (db == null) {
            return new Pair<>(fileName, false);
        }
        // The pattern matches stored paths ending in "/" plus fileName. A path with no slash
        // before the name never matches. SQLite's LIKE ignores ASCII case, and '%' or '_' in
        // fileName act as wildcards.
        try (Cursor c = db.query(mTable, new String[]{NAME, VIP}, LOCAL_PATH + " LIKE ?",
                new String[]{"%/" + fileName}, null, null, null)) {
            // With several matches, only the first row is used; no order is requested.
            if (c.moveToFirst()) {
                // Column indexes 0 and 1 follow the projection order NAME, VIP.
                return new Pair<>(c.getString(0), c.getInt(1) != 0);
            }
            return new Pair<>(fileName, false);
        } finally {
            DatabaseRoot.getInstance().closeWritableDatabase();
        }
    }
}

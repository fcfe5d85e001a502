package com.dalrivio.publik.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalrivio.publik.model.ae.AETemplateInfo;

import java.util.ArrayList;

/**
 * The AE templates the user marked as favorite.
 */
public class FavoriteAEData {
    private static final String TABLE_NAME = "favorite_ae";
    private static final String UFID = "_ufid";
    private static final String NAME = "_name";
    private static final String URL = "_url";
    private static final String ICON = "_icon";
    private static final String COVER = "_cover";
    private static final String VIDEO = "_video";
    private static final String UPDATE_TIME = "_update_time";
    private static final String GROUP_ID = "_group_id";
    private static final String WIDTH = "_width";
    private static final String HEIGHT = "_height";
    private static final String PIC_NUM = "_pic_num";
    private static final String VIDEO_NUM = "_video_num";
    private static final String CLIPS = "_clips";
    private static final String DURATION = "_duration";
    private static final String VIP = "_vip";
    private static final String DATA_PATH = "_data_path";
    private static final String SAVE_TIME = "_save_time";

    private static final FavoriteAEData sInstance = new FavoriteAEData();

    public static FavoriteAEData getInstance() {
        return sInstance;
    }

    public static void createTable(SQLiteDatabase db) {
        // The drop lets onUpgrade, which calls onCreate again, rebuild this table with the current
        // columns. The stored favorites are lost.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        // UFID is the primary key, so replace overwrites the favorite with the same ufid. LONG is
        // not an SQLite type name: the column gets NUMERIC affinity, which still stores the
        // millisecond times as integers.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + UFID + " TEXT NOT NULL PRIMARY KEY," + NAME + " TEXT,"
                + URL + " TEXT," + ICON + " TEXT," + COVER + " TEXT," + VIDEO + " TEXT," + UPDATE_TIME + " TEXT,"
                + GROUP_ID + " TEXT," + WIDTH + " INTEGER," + HEIGHT + " INTEGER," + PIC_NUM + " INTEGER,"
                + VIDEO_NUM + " INTEGER," + CLIPS + " INTEGER," + DURATION + " REAL," + VIP + " INTEGER,"
                + DATA_PATH + " TEXT," + SAVE_TIME + " LONG)");
    }

    /**
     * The favorites, the last one saved first.
     */
    public synchronized ArrayList<AETemplateInfo> getAll() {
        ArrayList<AETemplateInfo> list = new ArrayList<>();
        // Every path after a non-null open must reach closeWritableDatabase, or the shared count
        // stays raised.
        SQLiteDatabase db = DatabaseRoot.getInstance().openWritableDatabase();
        if (db == null) {
            return list;
        }
        // Try-with-resources closes the cursor before the finally block drops the open count.
        try (Cursor c = db.query(TABLE_NAME, null, null, null, null, null, SAVE_TIME + " DESC")) {
            while (c.moveToNext()) {
                AETemplateInfo info = new AETemplateInfo();
                info.setUfid(c.getString(c.getColumnIndexOrThrow(UFID)));
                info.setName(c.getString(c.getColumnIndexOrThrow(NAME)));
                info.setUrl(c.getString(c.getColumnIndexOrThrow(URL)));
                info.setIconPath(c.getString(c.getColumnIndexOrThrow(ICON)));
                info.setCoverUrl(c.getString(c.getColumnIndexOrThrow(COVER)));
                info.setVideoUrl(c.getString(c.getColumnIndexOrThrow(VIDEO)));
                info.setUpdatetime(c.getString(c.getColumnIndexOrThrow(UPDATE_TIME)));
                info.setGroupId(c.getString(c.getColumnIndexOrThrow(GROUP_ID)));
                int width = c.getInt(c.getColumnIndexOrThrow(WIDTH));
                int height = c.getInt(c.getColumnIndexOrThrow(HEIGHT));
                // A height of 0 gives an aspect of 0 instead of a float division by zero. For
                // example, 720 x 1280 gives 0.5625.
                info.setCoverAsp(height == 0 ? 0 : width / (float) height, width, height);
                // Only the picture and video counts are stored; the middle count always comes back
                // as 0.
                info.setMediaNum(c.getInt(c.getColumnIndexOrThrow(PIC_NUM)), 0, c.getInt(c.getColumnIndexOrThrow(VIDEO_NUM)));
                info.setClips(c.getInt(c.getColumnIndexOrThrow(CLIPS)));
                info.setDuration(c.getFloat(c.getColumnIndexOrThrow(DURATION)));
                // VIP is stored as 1 or 0.
                info.setIsVip(c.getInt(c.getColumnIndexOrThrow(VIP)) != 0);
                // The DATA_PATH column is written from getDataPath and read back through
                // setZipFile.
                info.setZipFile(c.getString(c.getColumnIndexOrThrow(DATA_PATH)));
                list.add(info);
            }
        } finally {
            DatabaseRoot.getInstance().closeWritableDatabase();
        }
        return list;
    }

    /**
     * Inserts the favorite, or overwrites the one with the same ufid. SAVE_TIME is reset to now,
     * so a re-saved favorite moves to the front of getAll.
     */
    public synchronized void replace(AETemplateInfo info) {
        SQLiteDatabase db = DatabaseRoot.getInstance().openWritableDatabase();
        if (db == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(UFID, info.getUfid());
        values.put(NAME, info.getName());
        values.put(URL, info.getUrl());
        values.put(ICON, info.getIconPath());
        values.put(COVER, info.getCoverUrl());
        values.put(VIDEO, info.getVideoUrl());
        values.put(UPDATE_TIME, info.getUpdatetime());
        values.put(GROUP_ID, info.getGroupId());
        values.put(WIDTH, info.getCoverWidth());
        values.put(HEIGHT, info.getCoverHeight());
        values.put(PIC_NUM, info.getPicNum());
        values.put(VIDEO_NUM, info.getVideoNum());
        values.put(CLIPS, info.getClips());
        values.put(DURATION, info.getDuration());
        values.put(VIP, info.isVip() ? 1 : 0);
        values.put(DATA_PATH, info.getDataPath());
        values.put(SAVE_TIME, System.currentTimeMillis());
        db.replace(TABLE_NAME, null, values);
        DatabaseRoot.getInstance().closeWritableDatabase();
    }

    public synchronized void delete(String ufid) {
        SQLiteDatabase db = DatabaseRoot.getInstance().openWritableDatabase();
        if (db == null) {
            return;
        }
        // The ufid is passed as a bound argument, not pasted into the SQL. An unknown ufid deletes
        // nothing.
        db.delete(TABLE_NAME, UFID + " = ?", new String[]{ufid});
        DatabaseRoot.getInstance().closeWritableDatabase();
    }
}

package com.dalrivio.deluxe.multitrack.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Parcel;

import com.dalrivio.deluxe.multitrack.api.IShortVideoInfo;
import com.dalrivio.deluxe.multitrack.model.ShortVideoInfoImp;

import java.util.ArrayList;

import app.support.ThLog;

/**
 * The draft table: each draft is kept whole as a parcel, with its update time for ordering.
 * Nothing is read or written before init.
 */
public class DraftData {
    private static final ThLog gDebug = ThLog.forClass(DraftData.class);
    private static final String DB_NAME = "multitrack_draft.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "draft";
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_UPDATE_TIME = "update_time";
    private static final String COLUMN_DATA = "data";

    private static volatile DraftData sInstance;
    private SQLiteOpenHelper mHelper;

    public static DraftData getInstance() {
        if (sInstance == null) {
            synchronized (DraftData.class) {
                if (sInstance == null) {
                    sInstance = new DraftData();
                }
            }
        }
        return sInstance;
    }

    private DraftData() {
    }

    /**
     * Only the first call builds the helper, so repeated calls are harmless. The application
     * context is kept so the singleton does not hold an activity.
     */
    public synchronized void init(Context context) {
        if (mHelper != null) {
            return;
        }
        mHelper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // With AUTOINCREMENT, ids of deleted drafts are never handed out again.
                // update_time has its own column so rows can be ordered without decoding the
                // blobs.
                db.execSQL("CREATE TABLE " + TABLE + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + COLUMN_UPDATE_TIME + " INTEGER, " + COLUMN_DATA + " BLOB)");
            }

            // Version 1 has no upgrade steps. Raising DB_VERSION needs migration code here, or the
            // old table stays as it is.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * The blob is whatever ShortVideoInfoImp writes, in its field order. Changing that order makes
     * earlier drafts unreadable, and unmarshall then returns null for them.
     */
    private static byte[] marshall(ShortVideoInfoImp info) {
        Parcel parcel = Parcel.obtain();
        try {
            info.writeToParcel(parcel, 0);
            return parcel.marshall();
        } finally {
            // Recycling happens in finally, so the pooled parcel goes back even when writing
            // fails.
            parcel.recycle();
        }
    }

    private static ShortVideoInfoImp unmarshall(byte[] data, int id) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(data, 0, data.length);
            // After unmarshall the position is at the end of the data. Without the rewind, reading
            // would start past it.
            parcel.setDataPosition(0);
            ShortVideoInfoImp info = ShortVideoInfoImp.CREATOR.createFromParcel(parcel);
            // The row id replaces any id stored inside the parcel.
            info.setId(id);
            return info;
        } catch (RuntimeException e) {
            gDebug.error("unreadable draft " + id, e);
            return null;
        } finally {
            parcel.recycle();
        }
    }

    private ContentValues values(ShortVideoInfoImp info) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_UPDATE_TIME, info.getUpdateTime());
        values.put(COLUMN_DATA, marshall(info));
        return values;
    }

    /**
     * Adds the draft; returns its new id, or -1 when it can't be stored.
     */
    public int insert(ShortVideoInfoImp info) {
        // Before init nothing is stored and 0 comes back.
        if (mHelper == null) {
            return 0;
        }
        try {
            // SQLiteDatabase.insert returns -1 when the row is not added. That value is passed
            // through and the draft is left unchanged.
            long id = mHelper.getWritableDatabase().insert(TABLE, null, values(info));
            if (id != -1) {
                info.setId((int) id);
                // The parcel carries the id, so it is written again now that the id is known.
                update(info);
            }
            return (int) id;
        } catch (RuntimeException e) {
            gDebug.error("insert draft", e);
            return -1;
        }
    }

    /**
     * Rewrites the stored draft; returns the number of rows changed.
     */
    public long update(ShortVideoInfoImp info) {
        if (mHelper == null) {
            return 0;
        }
        try {
            // Rows are matched by the draft's id. A draft that was never inserted changes no row,
            // and 0 comes back.
            return mHelper.getWritableDatabase().update(TABLE, values(info), COLUMN_ID + "=?",
                    new String[]{String.valueOf(info.getId())});
        } catch (RuntimeException e) {
            gDebug.error("update draft", e);
            return 0;
        }
    }

    public int delete(int id) {
        if (mHelper == null) {
            return 0;
        }
        // Returns the number of rows removed: 0 for an unknown id, or before init.
        return mHelper.getWritableDatabase().delete(TABLE, COLUMN_ID + "=?", new String[]{String.valueOf(id)});
    }

    public void allDelete() {
        if (mHelper != null) {
            mHelper.getWritableDatabase().delete(TABLE, null, null);
        }
    }

    /**
     * All drafts, the most recently changed first.
     */
    public ArrayList<IShortVideoInfo> getAll() {
        ArrayList<IShortVideoInfo> list = new ArrayList<>();
        if (mHelper == null) {
            return list;
        }
        // The cursor is closed when the block ends. Column indices follow this projection: 0 is
        // _id and 1 is data.
        try (Cursor cursor = mHelper.getReadableDatabase().query(TABLE, new String[]{COLUMN_ID, COLUMN_DATA},
                null, null, null, null, COLUMN_UPDATE_TIME + " DESC")) {
            while (cursor.moveToNext()) {
                ShortVideoInfoImp info = unmarshall(cursor.getBlob(1), cursor.getInt(0));
                if (info != null) {
                    list.add(info);
                }
            }
        }
        return list;
    }

    /**
     * Returns null before init, when no row has this id, or when its blob cannot be read.
     */
    public ShortVideoInfoImp queryOne(int id) {
        if (mHelper == null) {
            return null;
        }
        try (Cursor cursor = mHelper.getReadableDatabase().query(TABLE, new String[]{COLUMN_ID, COLUMN_DATA},
                COLUMN_ID + "=?", new String[]{String.valueOf(id)}, null, null, null)) {
            return cursor.moveToFirst() ? unmarshall(cursor.getBlob(1), cursor.getInt(0)) : null;
        }
    }

    /**
     * The draft changed last.
     */
    public ShortVideoInfoImp queryLast() {
        if (mHelper == null) {
            return null;
        }
        try (Cursor cursor = mHelper.getReadableDatabase().query(TABLE, new String[]{COLUMN_ID, COLUMN_DATA},
                null, null, null, null, COLUMN_UPDATE_TIME + " DESC", "1")) {
            return cursor.moveToFirst() ? unmarshall(cursor.getBlob(1), cursor.getInt(0)) : null;
        }
    }
}

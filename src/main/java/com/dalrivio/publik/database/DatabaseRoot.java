package com.dalrivio.publik.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalrivio.ads.RewardUnlockData;

/**
 * The kit's database (favorite templates, rewarded unlocks). Until init has been given a context
 * it has no database and openWritableDatabase answers null.
 */
public class DatabaseRoot {
    private static final String DB_NAME = "vepub_data.db";
    private static final int DB_VERSION = 1;
    private static final DatabaseRoot sInstance = new DatabaseRoot();

    private SQLiteOpenHelper mHelper;
    private int mOpenCount;
    private SQLiteDatabase mDatabase;

    public static DatabaseRoot getInstance() {
        return sInstance;
    }

    public synchronized void init(Context context) {
        // Only the first context takes effect; later calls return without touching the helper.
        if (mHelper != null) {
            return;
        }
        // The application context is used because this singleton keeps the helper for the whole
        // process.
        mHelper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                FavoriteAEData.createTable(db);
                FavoriteData.createTable(db);
                RecentData.createTable(db);
                RewardUnlockData.createTable(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Every table is rebuilt. The shown createTable methods drop their table first, so
                // an upgrade loses the rows stored in those tables.
                onCreate(db);
            }
        };
    }

    /**
     * Opens (or shares) the database; each open is matched by a closeWritableDatabase.
     */
    public synchronized SQLiteDatabase openWritableDatabase() {
        if (mHelper == null) {
            return null;
        }
        // This is a reference count: the first open gets the database, and later opens share the
        // same instance.
        if (mOpenCount++ == 0) {
            mDatabase = mHelper.getWritableDatabase();
        }
        return mDatabase;
    }

    public synchronized void closeWritableDatabase() {
        // An unmatched close never drives the count below 0. The database closes only when the
        // last user closes.
        if (mOpenCount > 0 && --mOpenCount == 0 && mDatabase != null) {
            mDatabase.close();
            mDatabase = null;
        }
    }
}

/*
 * Stores reward unlock records in the reward_record table, one row per ufid, through the shared
 * DatabaseRoot. Each operation that uses DatabaseRoot opens the writable database, does its work
 * and closes it again. When no database is available it returns early with an empty list, -1 or
 * nothing. createTable works only on the database handle its caller passes in.
 */
package com.dalrivio.ads;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dalrivio.publik.database.DatabaseRoot;

import java.util.ArrayList;

/**
 * 用于记录激励解锁信息
 */
public class RewardUnlockData {
    private final String TAG = "RewardUnlockData";

    private static RewardUnlockData instance;

    private static final String TABLE_NAME = "reward_record";
    //ufid
    private static final String UFID = "_ufid";
    //解锁起始时间
    private static final String UNLOCK_TIME = "_unlock_time";

    /**
     * Creates the single instance lazily; after close, the next call builds a new one.
     */
    public static RewardUnlockData getInstance() {
        if (instance == null) {
            synchronized (RewardUnlockData.class) {
                if (instance == null) {
                    instance = new RewardUnlockData();
                }
            }
        }
        return instance;
    }

    private RewardUnlockData() {

    }

    /**
     * create table 数据表
     *
     * @param db 执行sql语句的对象
     */
    public static void createTable(SQLiteDatabase db) {
        // The table is dropped first, so this call deletes every stored record before recreating
        // an empty table.
        String CREATE_TABLE_SQL0 = "DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(CREATE_TABLE_SQL0);

        // The ufid text column is the primary key, so at most one row exists per ufid, and a later
        // REPLACE for the same ufid overwrites its time.
        String CREATE_TABLE_SQL = "CREATE TABLE " + TABLE_NAME + " (" +
                UFID + " TEXT NOT NULL PRIMARY KEY," +
                UNLOCK_TIME + " LONG  " +
                ")";
        db.execSQL(CREATE_TABLE_SQL);
    }

    /**
     * Only drops the cached instance, so the next getInstance creates another; no database handle
     * is held here.
     */
    public void close() {
        instance = null;
    }

    /**
     * 根据{@link #UFID}升序排序，查出所有記錄
     */
    public synchronized ArrayList<RewardUnlock> getAll() {
        ArrayList<RewardUnlock> list = new ArrayList<>();
        SQLiteDatabase db = DatabaseRoot.getInstance().openWritableDatabase();
        if (db == null) {
            return list;
        }
        {

            // Sorts ufid as text, so "10" comes before "9".
            Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, UFID + " asc ");

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String ufid = cursor.getString(cursor.getColumnIndex(UFID));
                    long unlockTime = cursor.getLong(cursor.getColumnIndex(UNLOCK_TIME));
                    list.add(new RewardUnlock(ufid, unlockTime));
                }
                cursor.close();
            }
        }
        // The database is closed only after the cursor has been read and closed.
        DatabaseRoot.getInstance().closeWritableDatabase();
        return list;
    }

    /**
     * replace数据
     */
    public void replace(RewardUnlock recent) {
        // Writes one record; a null record is ignored inside replaceSingle, but the database is
        // still opened and closed.
        SQLiteDatabase db = DatabaseRoot.getInstance().openWritableDatabase();
        if (db == null) {
            return;
        }
        {
            replaceSingle(recent, db);
        }
        DatabaseRoot.getInstance().closeWritableDatabase();
    }

    /**
     * replace 多组数据
     */
    public synchronized void replaceAll(ArrayList<RewardUnlock> list) {
        SQLiteDatabase db = DatabaseRoot.getInstance().openWritableDatabase();
        if (db == null) {
            return;
        }
        if (list != null) {
            // All rows are written in one transaction and committed together;
            // setTransactionSuccessful must come before endTransaction for them to be kept. A null
            // list opens and closes the database without writing.
            db.beginTransaction();
            for (int i = 0; i < list.size(); i++) {
                replaceSingle(list.get(i), db);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        DatabaseRoot.getInstance().closeWritableDatabase();
    }

    /**
     * 删除一条记录
     *
     * @param ufid 根据ufid删除
     */
    private synchronized int delete(int ufid) {
        SQLiteDatabase db = DatabaseRoot.getInstance().openWritableDatabase();
        if (db == null) {
            return -1;
        }
        int i = delete(db, ufid);
        DatabaseRoot.getInstance().closeWritableDatabase();
        return i;
    }

    /**
     * 删除一条记录
     *
     * @param db   执行sql语句的对象
     * @param ufid 用户流水
     */
    private synchronized int delete(SQLiteDatabase db, int ufid) {
        if (db != null) {
            Log.e(TAG, "delete: " + ufid);
            return db.delete(TABLE_NAME, //表名
                    UFID + " = ? ",
                    new String[]{String.valueOf(ufid)}
            );
        }
        return -1;
    }

    private synchronized void replaceSingle(RewardUnlock recent, SQLiteDatabase database) {
        if (recent == null) {
            return;
        }
        // With SQLite REPLACE, an existing row with the same ufid is deleted and this row is
        // inserted in its place.
        ContentValues values = new ContentValues();
        values.put(UFID, recent.getUfid());
        values.put(UNLOCK_TIME, recent.getUnlockTime());
        if (database != null) {
            database.replace(
                    TABLE_NAME, //表名
                    UFID + " = " + recent.getUfid(),
                    values
            );
        }
    }
}

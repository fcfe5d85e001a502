/*
 * Serves no data: query, insert, update, delete and getType all return null or zero. Its only
 * effect is in onCreate, which runs early in process start and makes sure a single PushManager
 * exists.
 */
package com.welvelix.common.push.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.push.PushManager;

/**
 * A ContentProvider that creates the {@link PushManager} singleton when the process starts.
 */
public final class PushContentProvider extends ContentProvider {

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        // Double-checked locking: the outer check skips the lock once the instance exists. The
        // inner check stops a second instance if another thread created one while this thread
        // waited for the lock.
        if (PushManager.instance == null) {
            synchronized (PushManager.class) {
                if (PushManager.instance == null) {
                    // The application context is passed so the long-lived singleton does not hold
                    // on to a shorter-lived context.
                    PushManager.instance = new PushManager(context.getApplicationContext());
                }
            }
        }
        return false;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}

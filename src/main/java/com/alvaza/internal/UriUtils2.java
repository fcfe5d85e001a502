package com.alvaza.internal;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class UriUtils2 {
    /** The file path of a file:// or content:// uri; the text itself when it has none. */
    public static String getPath(Context context, String path) {
        // A plain file path parses without a scheme and falls through to be returned as given.
        Uri uri = Uri.parse(path);
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equals(uri.getScheme()) && context != null) {
            // Providers without a file path leave DATA null, and the uri text is then returned.
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                    return cursor.getString(0);
                }
            } catch (RuntimeException e) {
                // an unreadable provider leaves the uri as it is
            }
        }
        return path;
    }
}

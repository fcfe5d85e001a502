package com.dalrivio.deluxe.multitrack.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

/**
 * Content uris (from the gallery or other apps) next to plain file paths.
 */
public class UriUtils {

    public static boolean isUri(String path) {
        // Only these two schemes count as uris. Any other text, http addresses included, is
        // treated as a file path.
        return !TextUtils.isEmpty(path) && (path.startsWith("content://") || path.startsWith("file://"));
    }

    /**
     * The same for a uri kept as text; a plain path comes back as it is.
     */
    public static String getAbsolutePath(Context context, String path) {
        return isUri(path) ? getAbsolutePath(context, Uri.parse(path)) : path;
    }

    /**
     * The file behind a file uri, or the data column of a media content uri; the uri text when
     * no file can be found.
     */
    public static String getAbsolutePath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (context != null && "content".equals(uri.getScheme())) {
            // The data column can be missing or null, for example with providers that are not
            // media ones. Then the uri text comes back.
            try (Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                    return cursor.getString(0);
                }
            } catch (RuntimeException ignored) {
            }
        }
        return uri.toString();
    }
}

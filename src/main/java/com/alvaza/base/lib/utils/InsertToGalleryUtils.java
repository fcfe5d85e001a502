package com.alvaza.base.lib.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Copies a saved video or picture into the shared gallery (MediaStore) under the app's folder.
 */
public class InsertToGalleryUtils {

    /** Inserts a video; returns the gallery uri as text, or null. */
    public static String insert2Gallery(Context context, String path, String title, String relativePath) {
        // A video is always typed video/mp4 and placed under Movies, whatever the file's extension
        // is.
        Uri uri = insert(context, path, title, relativePath, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/mp4",
                Environment.DIRECTORY_MOVIES);
        return uri == null ? null : uri.toString();
    }

    public static Uri insertImageToGallery(Context context, String path, String title, String relativePath) {
        return insert(context, path, title, relativePath, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mimeOfImage(path),
                Environment.DIRECTORY_PICTURES);
    }

    public static String insertImage2Gallery(Context context, String path, String title, String relativePath) {
        Uri uri = insertImageToGallery(context, path, title, relativePath);
        return uri == null ? null : uri.toString();
    }

    private static String mimeOfImage(String path) {
        // Only a name ending in .png, in any letter case, gives image/png; every other path, null
        // included, is typed image/jpeg.
        return path != null && path.toLowerCase(Locale.ROOT).endsWith(".png") ? "image/png" : "image/jpeg";
    }

    private static Uri insert(Context context, String path, String title, String relativePath, Uri collection, String mime,
            String directory) {
        // A null path, a directory or a missing file returns null before any gallery row is
        // created.
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.TITLE, title);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        // The relative path goes under the standard directory, e.g. Movies plus "Clips" gives
        // Movies/Clips; a null relative path puts the file directly in the standard directory.
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, directory + (relativePath == null ? "" : File.separator + relativePath));
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(collection, values);
        if (uri == null) {
            return null;
        }
        // The gallery row already exists at this point, and its bytes are written next.
        try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri)) {
            if (out == null) {
                return null;
            }
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // A failed copy deletes the row it created, so no half-written entry stays in the
            // gallery.
            resolver.delete(uri, null, null);
            return null;
        }
        return uri;
    }
}

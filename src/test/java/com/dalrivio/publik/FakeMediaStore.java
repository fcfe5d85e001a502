/*
 * Serves media rows that a test added, as a Robolectric content provider registered under the
 * MediaStore authority. install empties the two static lists and registers the provider, so each
 * test must call it before adding anything. addVideo and addImage write a small PNG file and
 * append a row of path, modification date and, for videos only, duration. query answers with a
 * MatrixCursor holding exactly the requested projection and one row per stored entry, in the order
 * the entries were added. The column values come from column().
 */
package com.dalrivio.publik;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A media store holding files this test made: what the album lists.
 */
public class FakeMediaStore extends ContentProvider {
    /**
     * Each video row is {path, dateModified, durationMs}; its three elements are what column()
     * uses to tell it from an image row.
     */
    static final List<Object[]> videos = new ArrayList<>();
    /**
     * Each image row is {path, dateModified}, with no duration element.
     */
    static final List<Object[]> images = new ArrayList<>();

    public static void install() {
        videos.clear();
        images.clear();
        // The lists are static and outlive a test, so they are cleared before the provider is
        // registered; otherwise an earlier test's rows would appear in the next one.
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    public static String addVideo(File dir, String name, long dateModified, long durationMs) throws IOException {
        // The file is written before the row is stored, so the DATA column always names a file
        // that exists.
        String path = touch(dir, name);
        videos.add(new Object[]{path, dateModified, durationMs});
        return path;
    }

    public static String addImage(File dir, String name, long dateModified) throws IOException {
        String path = touch(dir, name);
        // The String overload only records a row, for a path whose file the caller already has.
        addImage(path, dateModified);
        return path;
    }

    public static void addImage(String path, long dateModified) {
        images.add(new Object[]{path, dateModified});
    }

    /** A small picture (or, for a video, a file standing for one). */
    private static String touch(File dir, String name) throws IOException {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Every added file, video names included, is a 64×48 PNG; PNG ignores the quality
            // value of 100.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Any URI other than the external video URI, whatever it is, gets the image rows.
        boolean video = uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        MatrixCursor cursor = new MatrixCursor(projection);
        List<Object[]> rows = video ? videos : images;
        for (int i = 0; i < rows.size(); i++) {
            Object[] values = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                // _ID is the 1-based list position: the third row added gets id 3.
                values[c] = column(projection[c], i + 1, rows.get(i));
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    /** The value of a column asked, by its name: the app's two galleries ask different columns. */
    private static Object column(String name, int id, Object[] row) {
        String path = (String) row[0];
        switch (name) {
            case MediaStore.MediaColumns._ID:
                return id;
            case MediaStore.MediaColumns.DATA:
                return path;
            case MediaStore.MediaColumns.DISPLAY_NAME:
                return new File(path).getName();
            case MediaStore.MediaColumns.MIME_TYPE:
                // A row with more than two elements is a video, so it reports video/mp4.
                return row.length > 2 ? "video/mp4" : "image/png";
            case MediaStore.MediaColumns.BUCKET_ID:
                // Every row shares one bucket, "1", named "Camera", so a gallery that groups by
                // bucket shows a single album.
                return "1";
            case MediaStore.MediaColumns.BUCKET_DISPLAY_NAME:
                return "Camera";
            case MediaStore.MediaColumns.DATE_MODIFIED:
                return row[1];
            case MediaStore.Video.Media.DURATION:
                return row[2];
            default:
                // A column this method does not know gets null rather than failing the query.
                return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The provider is read-only: insert returns null, and delete and update report 0 rows.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

package com.dalrivio.publik.utils;

import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;

import java.io.File;

/**
 * The media store rows of saved videos, pictures and audio.
 */
public class ExportUtils {
    /**
     * The TYPE_ value picks the mime type, the columns and the collection. Any value other than
     * these three is treated as a video.
     */
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_AUDIO = 3;

    /**
     * A media store row: size (for pictures and videos), kind (TYPE_…), artist, name and
     * duration (ms).
     */
    public static ContentValues createContentValue(int width, int height, int type, String artist,
                                                   String displayName, long duration) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
        // DATE_ADDED is in seconds, hence the division of the millisecond clock.
        values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        if (type == TYPE_AUDIO) {
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
            values.put(MediaStore.Audio.AudioColumns.ARTIST, artist);
        } else {
            // Pictures are always marked image/jpeg and videos video/mp4, whatever the file holds.
            values.put(MediaStore.MediaColumns.MIME_TYPE, type == TYPE_IMAGE ? "image/jpeg" : "video/mp4");
            values.put(MediaStore.MediaColumns.WIDTH, width);
            values.put(MediaStore.MediaColumns.HEIGHT, height);
        }
        // Pictures carry no duration. Audio and video rows get it in milliseconds.
        if (type != TYPE_IMAGE) {
            values.put(MediaStore.MediaColumns.DURATION, duration);
        }
        return values;
    }

    /**
     * Adds a saved file (before Android 10, by its path) to the media store.
     */
    public static void insertToAlbumP(Context context, String path, int width, int height, int type, String artist,
                                      long duration) {
        File file = new File(path);
        ContentValues values = createContentValue(width, height, type, artist, file.getName(), duration);
        // DATA holds the absolute path, the way rows point at their file before Android 10.
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        // The size is read from the file at insert time, and File.length gives 0 for a missing
        // file.
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        context.getContentResolver().insert(type == TYPE_AUDIO ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                : type == TYPE_IMAGE ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }
}

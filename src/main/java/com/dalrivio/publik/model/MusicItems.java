package com.dalrivio.publik.model;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

/**
 * Reads how long a piece of music is.
 */
public class MusicItems {

    /** Duration in ms of the music at uri, 0 when it cannot be read. */
    public static long getMusicItemDuration(Context context, Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            return duration(retriever);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            // Released in finally so the retriever is freed on failure as well as on success.
            release(retriever);
        }
    }

    /** Duration in ms of the music file at path, 0 when it cannot be read. */
    public static long getMusicItemDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return duration(retriever);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            release(retriever);
        }
    }

    private static long duration(MediaMetadataRetriever retriever) {
        String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // A missing duration gives 0. A non-numeric one throws NumberFormatException, and the
        // callers' RuntimeException catch turns that into 0 too.
        return ms == null ? 0 : Long.parseLong(ms);
    }

    private static void release(MediaMetadataRetriever retriever) {
        // Any failure while releasing is ignored, so it cannot replace the duration already
        // returned.
        try {
            retriever.release();
        } catch (Exception e) {
            // nothing held
        }
    }
}

package com.dalrivio.publik.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;

public class RUtils {

    /**
     * Returns a retriever even when setting the data source failed. In that case it has no source,
     * and the RuntimeException is swallowed.
     */
    public static MediaMetadataRetriever getAvailableMetadataRetriever(Context context, String path) {
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            // Content and file URIs go through the ContentResolver. Plain paths, or URIs that fail
            // to open, fall back to path-based loading.
            FileDescriptor fileDescriptor = RUtils.getFileDescriptor(context, path);
            if (fileDescriptor != null) {
                retriever.setDataSource(fileDescriptor);
            } else {
                retriever.setDataSource(path);
            }
        } catch (RuntimeException e) {
        }
        return retriever;
    }

    public static Bitmap decodeFile(Context context, String path, BitmapFactory.Options options) {
        FileDescriptor fd = RUtils.getFileDescriptor(context, path);
        Bitmap bitmap;
        if (fd != null) {
            bitmap = BitmapFactory.decodeFileDescriptor(fd, null, options);
        } else {
            bitmap = BitmapFactory.decodeFile(path, options);
        }
        return bitmap;
    }

    public static FileDescriptor getFileDescriptor(Context context, String filePath) {
        FileDescriptor fd = null;
        try {
            if (RUtils.isUri(filePath)) {
                // The ParcelFileDescriptor is not closed here. The returned descriptor stays valid
                // only while it is open.
                ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(Uri.parse(filePath), "r");
                if (parcelFileDescriptor != null) {
                    fd = parcelFileDescriptor.getFileDescriptor();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return fd;
    }

    public static boolean isUri(String path) {
        // This is only a prefix test, so any path that starts with "content" or "file" counts as a
        // URI.
        return !TextUtils.isEmpty(path) && ((path.startsWith("content") || path.startsWith("file")));
    }

}

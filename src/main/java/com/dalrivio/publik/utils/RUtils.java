/*
 * Opens media either through the content resolver, for strings that isUri accepts, or as a plain
 * file path, and passes the result to Android's metadata and bitmap decoders.
 * openParcelFileDescriptor returns null for plain paths or failed opens, and
 * getAvailableMetadataRetriever and decodeFile then fall back to the path-based API. Descriptors
 * these two open are closed through closeQuietly once the decoder call returns.
 */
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
import java.io.IOException;

public class RUtils {

    /**
     * The retriever is returned even when setDataSource threw a RuntimeException, so the caller
     * may receive one with no data source set.
     */
    public static MediaMetadataRetriever getAvailableMetadataRetriever(Context context, String path) {
        MediaMetadataRetriever retriever = null;
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            retriever = new MediaMetadataRetriever();
            parcelFileDescriptor = RUtils.openParcelFileDescriptor(context, path);
            if (parcelFileDescriptor != null) {
                retriever.setDataSource(parcelFileDescriptor.getFileDescriptor());
            } else {
                retriever.setDataSource(path);
            }
        } catch (RuntimeException e) {
        } finally {
            // Runs on success and on failure; closeQuietly ignores null.
            RUtils.closeQuietly(parcelFileDescriptor);
        }
        return retriever;
    }

    public static Bitmap decodeFile(Context context, String path, BitmapFactory.Options options) {
        ParcelFileDescriptor parcelFileDescriptor = RUtils.openParcelFileDescriptor(context, path);
        Bitmap bitmap;
        if (parcelFileDescriptor != null) {
            try {
                // The finally block closes the descriptor even when decoding throws.
                bitmap = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor(), null, options);
            } finally {
                RUtils.closeQuietly(parcelFileDescriptor);
            }
        } else {
            bitmap = BitmapFactory.decodeFile(path, options);
        }
        return bitmap;
    }

    /**
     * Returns null for non-URI strings and for failed opens. For a URI, the ParcelFileDescriptor
     * wrapping the result is neither kept nor closed here.
     */
    public static FileDescriptor getFileDescriptor(Context context, String filePath) {
        FileDescriptor fd = null;
        try {
            if (RUtils.isUri(filePath)) {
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

    private static ParcelFileDescriptor openParcelFileDescriptor(Context context, String filePath) {
        try {
            if (RUtils.isUri(filePath)) {
                return context.getContentResolver().openFileDescriptor(Uri.parse(filePath), "r");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void closeQuietly(ParcelFileDescriptor parcelFileDescriptor) {
        if (parcelFileDescriptor != null) {
            try {
                parcelFileDescriptor.close();
            } catch (IOException e) {
            }
        }
    }

    public static boolean isUri(String path) {
        return !TextUtils.isEmpty(path) && ((path.startsWith("content") || path.startsWith("file")));
    }

}

package com.dalrivio.deluxe.multitrack.demo.picture;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.alvaza.base.lib.utils.BitmapUtils;

import java.io.OutputStream;

/**
 * Picture loading and saving of the picture editor.
 */
public class BitmapUtil {

    private BitmapUtil() {
    }

    /**
     * Decodes the picture sampled down by a power of two so that it is not much larger than
     * reqWidth x reqHeight.
     */
    public static Bitmap decodeSampledBitmap(Context context, String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode reads the size without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample doubles only while the next halving still covers both requested sides, so the
        // result is never smaller than requested. For example, 4000x3000 asked at 1000x800 stops
        // at sample 2 (2000x1500), because sample 4 gives 1000x750. An unreadable file leaves
        // sample at 1, and the decode returns null.
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Saves the picture as a PNG in the shared pictures.
     *
     * @return its uri, or null when it could not be saved there
     */
    public static Uri saveBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ContentValues values = new ContentValues();
        // The time in the name keeps saves made at different moments from sharing a display name.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "picture_" + System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        try {
            // A null uri, a null stream, a failed compress, or any exception while saving all
            // return null.
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return null;
            }
            try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                // PNG is lossless, so the quality of 100 has no effect.
                if (out == null || !bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    return null;
                }
            }
            return uri;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Saves the picture to the file path, as a JPEG.
     *
     * @return false when it could not be written
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        return BitmapUtils.saveBitmapToFile(bitmap, path);
    }
}

package com.alvaza.base.lib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Bitmap helpers: save to a file (JPEG, or PNG when asked), decode a file scaled to a size, draw a
 * drawable into a bitmap.
 */
public class BitmapUtils {
    public static boolean saveBitmapToFile(Bitmap bitmap, String path) {
        return saveBitmapToFile(bitmap, path, false);
    }

    public static boolean saveBitmapToFile(Bitmap bitmap, String path, boolean png) {
        try {
            // Quality 100; the PNG encoder ignores quality.
            saveBitmapToFile(bitmap, png, 100, path);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Writes the bitmap as PNG (png true) or JPEG at the given quality (0-100). */
    public static void saveBitmapToFile(Bitmap bitmap, boolean png, int quality, String path) throws IOException {
        if (bitmap == null || path == null) {
            throw new IOException("No bitmap or path");
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // compress returns false when the bitmap could not be encoded into the stream.
            if (!bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, out)) {
                throw new IOException("Bitmap not written: " + path);
            }
        }
    }

    /** Decodes path scaled down (by powers of two) to about width x height. */
    public static Bitmap getBitmap(Context context, String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample doubles only while the halved image still covers the request, so the result
        // is never smaller than asked. For example, 4000x3000 asked at 1000x750 gives sample 4, or
        // 1000x750. A zero width or height decodes at full size.
        while (width > 0 && height > 0 && options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        // createBitmap rejects a zero size, hence the minimum of 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}

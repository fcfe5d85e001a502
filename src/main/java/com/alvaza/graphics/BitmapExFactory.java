package com.alvaza.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes image files into renderer bitmaps.
 */
public class BitmapExFactory {
    public static BitmapEx decodeFile(String path) {
        return decodeFile(path, 0);
    }

    /** Decodes path, halving its size until its longer side is within maxSide (0 = any size); null if unreadable. */
    public static BitmapEx decodeFile(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        if (maxSide > 0) {
            // The sample grows in powers of two. For example, a 4000x3000 image with maxSide 1024
            // gets sample 4 and decodes to 1000x750. An unreadable file reports -1 and keeps
            // sample 1.
            while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return bitmap == null ? null : new BitmapEx(bitmap);
    }
}

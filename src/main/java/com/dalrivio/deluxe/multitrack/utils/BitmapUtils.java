package com.dalrivio.deluxe.multitrack.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers of the engine (com.alvaza.base.lib.utils.BitmapUtils) under the editor's
 * package.
 */
public class BitmapUtils extends com.alvaza.base.lib.utils.BitmapUtils {

    /**
     * Writes the bitmap as PNG (png true) or JPEG at the given quality (0-100).
     */
    public static void saveBitmapToFile(Bitmap bitmap, boolean png, int quality, String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        // mkdirs failing isn't checked. Opening the file then throws FileNotFoundException.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // The stream is closed even if compress throws. PNG output ignores the quality.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, out);
        }
    }
}

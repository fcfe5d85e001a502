package com.dalrivio.deluxe.multitrack.utils;

/**
 * Bitmap helpers of the engine (com.alvaza.base.lib.utils.BitmapUtils) under the editor's
 * package.
 */
public class BitmapUtils extends com.alvaza.base.lib.utils.BitmapUtils {
}

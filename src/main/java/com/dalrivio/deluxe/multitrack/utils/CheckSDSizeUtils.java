package com.dalrivio.deluxe.multitrack.utils;

import android.os.StatFs;

/**
 * Whether there is room to record.
 */
public class CheckSDSizeUtils {

    /** Recording stops being offered below this much free space. */
    private static final long MIN_FREE_BYTES = 100L * 1024 * 1024;

    /**
     * True when the storage holding this folder has at least MIN_FREE_BYTES free.
     */
    public static boolean getSDIsThanCurrentSize(String path) {
        try {
            // StatFs throws IllegalArgumentException for a path it can't read. That counts as no
            // room.
            StatFs stat = new StatFs(path);
            return stat.getAvailableBytes() >= MIN_FREE_BYTES;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}

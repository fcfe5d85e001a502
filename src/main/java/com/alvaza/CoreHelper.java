/*
 * Returns constants: 0 for the AE image size limit, null for every MV project index, and false for
 * forcing software decoding.
 */
package com.alvaza;

import com.alvaza.models.mv.MVProject;

public class CoreHelper {
    public static int getAEImageSizeLimit() {
        return 0;
    }
    public static MVProject getCurrentMV(int projectIndex) {
        return null;
    }
    public static boolean isForceSWDecoder() {
        return false;
    }
}

package com.dalrivio.publik.utils;

import com.dalrivio.deluxe.multitrack.model.StyleInfo;

import java.io.File;

/**
 * Size of the preview that styles (subtitles, stickers, special effects) are laid out in.
 */
public class CommonStyleUtils {

    /** Kinds of style resources. */
    public enum STYPE {
        sub, special
    }

    private static int sPreviewWidth;
    private static int sPreviewHeight;

    public static void init(int previewWidth, int previewHeight) {
        sPreviewWidth = previewWidth;
        sPreviewHeight = previewHeight;
    }

    /**
     * Reads a downloaded style again from its folder, so the entry matches what is on disk.
     */
    public static void checkStyle(File dir, StyleInfo styleInfo) {
        com.dalrivio.deluxe.multitrack.utils.CommonStyleUtils.getConfig(new File(dir, "config.json"), styleInfo);
    }
}

package com.dalrivio.publik.utils;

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


}

package com.dalrivio.publik.utils;

import com.dalrivio.deluxe.multitrack.model.MOInfo;
import com.dalrivio.deluxe.multitrack.model.StyleInfo;

import java.io.File;
import java.util.List;

/**
 * Size of the preview that styles (subtitles, stickers, special effects) are laid out in.
 */
public class CommonStyleUtils {

    /** Kinds of style resources. */
    public enum STYPE {
        sub, special
    }

    /**
     * Both are 0 until init.
     */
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
        // Fills styleInfo from config.json in dir.
        com.dalrivio.deluxe.multitrack.utils.CommonStyleUtils.getConfig(new File(dir, "config.json"), styleInfo);
    }

    /**
     * Whether list holds the areas of source, in order, none changed since its resetChanged.
     */
    public static boolean isEqualsSource(List<MOInfo> list, List<MOInfo> source) {
        // Neither list may be null. Different sizes mean not equal.
        if (list.size() != source.size()) {
            return false;
        }
        for (int i = 0; i < list.size(); i++) {
            // Ids are compared by position, so a reorder counts as a difference. Only list's items
            // are checked for changes.
            if (list.get(i).getId() != source.get(i).getId() || list.get(i).isChanged()) {
                return false;
            }
        }
        return true;
    }
}

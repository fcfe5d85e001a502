package com.dalrivio.deluxe.multitrack.model.subtitle;

import java.io.File;



public class SubTemplateManager {

    private static volatile SubTemplateManager sInstance;

    public static SubTemplateManager getInstance() {
        if (sInstance == null) {
            synchronized (SubTemplateManager.class) {
                if (sInstance == null) {
                    sInstance = new SubTemplateManager();
                }
            }
        }
        return sInstance;
    }



    /**
     * The caption template unpacked at localPath; null when the folder is missing.
     */
    public SubTemplateInfo parsingConfig(String localPath) {
        // Only the folder's existence is checked, and its files are not read; a path to a plain
        // file also gives null.
        if (localPath == null || !new File(localPath).isDirectory()) {
            return null;
        }
        return new SubTemplateInfo(localPath);
    }
}

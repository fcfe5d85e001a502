package com.dalrivio.deluxe.multitrack.utils.cache;

import android.app.Application;

import java.io.File;

/**
 * Clears the editor's caches (after an update from an old version whose cache format changed).
 */
public class CacheManager {

    private static volatile CacheManager sInstance;

    public static CacheManager getInstance() {
        if (sInstance == null) {
            synchronized (CacheManager.class) {
                if (sInstance == null) {
                    sInstance = new CacheManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Deletes the app's cache folders, internal and external.
     */
    public void delete(Application application) {
        deleteChildren(application.getCacheDir());
        deleteChildren(application.getExternalCacheDir());
        // The thumbnails held in memory go too. flush leaves their files.
        ThumbNailCache.getInstance().flush();
    }

    /**
     * Empties dir but keeps the folder itself. A null dir, such as missing external storage, does
     * nothing.
     */
    private static void deleteChildren(File dir) {
        if (dir == null) {
            return;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Children go first, because File.delete removes a folder only when it is empty.
                deleteChildren(file);
                file.delete();
            }
        }
    }
}

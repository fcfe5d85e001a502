package com.dalrivio.deluxe.multitrack.utils.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;

import com.alvaza.base.http.MD5;
import com.dalrivio.publik.model.ThumbInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The timeline thumbnails: a memory cache of about an eighth of the app's memory, backed by jpg
 * files in the thumbnail folder so they survive leaving the editor.
 */
public class ThumbNailCache {

    private static volatile ThumbNailCache sInstance;
    private LruCache<String, Bitmap> mMemory;
    private File mDir;
    /**
     * The state of each thumbnail asked for (being made, or failed), by key.
     */
    private final Map<String, ThumbInfo> mInfos = new HashMap<>();

    public static ThumbNailCache getInstance() {
        if (sInstance == null) {
            synchronized (ThumbNailCache.class) {
                if (sInstance == null) {
                    sInstance = new ThumbNailCache();
                }
            }
        }
        return sInstance;
    }

    private ThumbNailCache() {
        createMemory();
    }

    private void createMemory() {
        // An eighth of the heap in bytes, capped to int because LruCache sizes are ints. For
        // example, a 256 MB heap gives a 32 MB cache.
        int size = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
        mMemory = new LruCache<String, Bitmap>(size) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Counted in bytes to match the byte limit above. A 100x100 ARGB_8888 thumbnail
                // counts as 40,000.
                return value.getByteCount();
            }
        };
    }

    /**
     * Uses this folder for the thumbnail files.
     */
    public synchronized void init(String dir) {
        if (!TextUtils.isEmpty(dir)) {
            mDir = new File(dir);
            mDir.mkdirs();
        }
    }

    private File file(String key) {
        // Until init gives a folder there is no file, and thumbnails live only in memory. The MD5
        // of the key makes a file name out of any key.
        return mDir == null ? null : new File(mDir, MD5.getMD5(key) + ".jpg");
    }

    public synchronized void addCache(String key, Bitmap bitmap) {
        addCache(key, bitmap, true);
    }

    /**
     * Keeps the thumbnail in memory and, with toFile, in its file too.
     */
    public synchronized void addCache(String key, Bitmap bitmap, boolean toFile) {
        if (key == null || bitmap == null || bitmap.isRecycled()) {
            return;
        }
        mMemory.put(key, bitmap);
        File file = toFile ? file(key) : null;
        // An existing file is never rewritten, so a new bitmap under an old key changes memory
        // only.
        if (file != null && !file.exists()) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } catch (IOException ignored) {
                // A failed write leaves no partial file to be decoded later.
                file.delete();
            }
        }
    }

    /**
     * The thumbnail for the key, from memory or from its file; null when it was never made.
     */
    public synchronized Bitmap getCache(String key) {
        if (key == null) {
            return null;
        }
        Bitmap bitmap = mMemory.get(key);
        // A recycled bitmap found in memory is not returned here; its file is tried instead.
        if (bitmap != null && !bitmap.isRecycled()) {
            return bitmap;
        }
        File file = file(key);
        if (file != null && file.exists()) {
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap != null) {
                mMemory.put(key, bitmap);
            }
        }
        return bitmap;
    }

    public synchronized ThumbInfo getMemoryCache(String key) {
        return mInfos.get(key);
    }

    public synchronized void addMemoryCache(String key, ThumbInfo info) {
        if (key != null) {
            mInfos.put(key, info);
        }
    }

    /**
     * Drops the thumbnails held in memory; the files stay.
     */
    public synchronized void flush() {
        mMemory.evictAll();
        mInfos.clear();
    }

    /**
     * Leaving the editor: memory is freed.
     */
    public synchronized void recycler() {
        mMemory.evictAll();
        mInfos.clear();
    }

    public synchronized void recycle() {
        recycler();
    }
}

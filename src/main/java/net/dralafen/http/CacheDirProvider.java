/*
 * Supplies the disk cache directory, a volley folder under the app's cache directory. The File
 * object is created lazily on the first call and reused afterwards.
 */
package net.dralafen.http;

import android.content.Context;

import java.io.File;

public class CacheDirProvider implements CacheConfig.DirProvider {
    public final Context context;
    public File cacheDir;

    public CacheDirProvider(Context context) {
        this.context = context;
        cacheDir = null;
    }

    @Override
    public File getCacheDir() {
        if (cacheDir == null) cacheDir = new File(context.getCacheDir(), "volley");
        return cacheDir;
    }
}

/*
 * Lazily creates and caches two push directories. One sits under the app files directory, the
 * other is obtained from getDir. Both are guarded by a per-instance lock and recreated on disk if
 * missing.
 */
package app.push;

import android.content.Context;

import java.io.File;

public class PushStorage {
    public static final Object INSTANCE_LOCK = new Object();
    public static PushStorage instance;
    public Context appContext;
    public File pushDir;
    public File pushFilesDir;
    public final Object lock = new Object();

    public PushStorage(Context context) {
        if (context != null) {
            this.appContext = context.getApplicationContext();
        }
    }

    public File getPushFilesDir() {
        synchronized (this.lock) {
            if (this.pushFilesDir == null) {
                this.pushFilesDir = new File(this.appContext.getFilesDir(), "com.welvelix.push");
            }
            File file = this.pushFilesDir;
            // Checked on every call, so a directory deleted after caching is recreated before it
            // is returned.
            if (!file.exists()) {
                file.mkdirs();
            }
            return file;
        }
    }

    public File getPushDir() {
        synchronized (this.lock) {
            if (this.pushDir == null) {
                // Mode 0 is Context.MODE_PRIVATE.
                this.pushDir = this.appContext.getDir("Push", 0);
            }
            File file = this.pushDir;
            if (!file.exists()) {
                file.mkdirs();
            }
            return file;
        }
    }
}

/*
 * Deletes each direct entry of one directory when run, and logs every entry whose delete fails.
 */
package app.startup;

import com.melrilix.videoeditor.application.MainApplication;

import java.io.File;

public class CacheFileCleaner implements Runnable {
  public final File directory;

  public CacheFileCleaner(MainApplication app, File dir) {
    directory = dir;
  }

  @Override
  public void run() {
    File[] cacheFiles = directory.listFiles();
    // listFiles gives null when the path is not a readable directory, so nothing is deleted then.
    if (cacheFiles != null && cacheFiles.length != 0) {
      for (File cacheFile : cacheFiles) {
        // A non-empty subdirectory fails to delete and is only logged, because deletion does not
        // recurse.
        boolean success = cacheFile.delete();
        if (!success) {
          MainApplication.logger.error("file " + cacheFile.getName() + " delete failed!", null);
        }
      }
    }
  }
}

/*
 * Builds the log directory path once and returns that same string on every later call.
 */
package app.logs;

import android.content.Context;

import java.io.File;

/** 文件路径帮助类 */
public class LogPaths {

    public static String logDirPath;

    public static String getLogDir(Context context) {
        if (logDirPath == null) {
            StringBuilder sb = new StringBuilder();
            File file = context.getExternalFilesDir(null);
            // Uses the external files directory when one is available, or the internal cache
            // directory otherwise, and adds a "logs" segment. Contexts passed on later calls are
            // ignored.
            logDirPath = sb.append(file == null ? context.getCacheDir().toString() : file.toString()).append(File.separator).append("logs").toString();
        }
        return logDirPath;
    }
}

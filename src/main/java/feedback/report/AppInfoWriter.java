/*
 * Writes a plain-text device and app summary to the task's file: version, OS, locale, model and
 * manufacturer lines, then whatever writeExtra adds. The output stream lives in a field only
 * during write; writeLine uses it, and the finally block closes and clears it.
 */
package feedback.report;

import android.content.Context;
import android.os.Build;

import app.kit.common.AppLogger;
import app.fgservice.DeviceUtils;
import app.kit.common.utils.FileTasks;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public class AppInfoWriter extends FileTasks.Task {

    public static final AppLogger logger = new AppLogger("AppInfoPrinter");
    public Context appContext;
    /**
     * Non-null only inside write; writeLine silently skips while it is null.
     */
    public FileOutputStream fileStream;

    public AppInfoWriter(Context context, File outputFile) {
        super(context, outputFile);
        this.appContext = context.getApplicationContext();
    }

    @Override
    public void write() throws IOException {

        File file = this.file;
        // If the file cannot be touched, the failure is logged and nothing is written.
        if (!touchFile(file)) {
            logger.error("Fail to touch file, path: " + file.getAbsolutePath(), null);
            return;
        }

        fileStream = new FileOutputStream(file);
        try {
            DeviceUtils.AppVersionInfo appVersionInfo = DeviceUtils.getAppVersionInfo(appContext,
                    appContext.getPackageName());
            // The build line is omitted when version info is unavailable.
            if (appVersionInfo != null) {
                writeLine("Build Version: " + appVersionInfo.versionName + " (" + appVersionInfo.versionCode + ")");
            }
            writeLine("OS Version: " + Build.VERSION.RELEASE + "(" + Build.VERSION.SDK_INT + ")");
            // Produces e.g. en_US; a locale without a country gives en_.
            writeLine("Language: " + Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry());
            writeLine("Model: " + Build.MODEL);
            writeLine("Manufacture: " + Build.MANUFACTURER);
            writeExtra();
        } finally {
            Closeable stream = fileStream;
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignore) {
                    //not handle
                }
                // Clearing the field makes any later writeLine a no-op; close errors are ignored.
                fileStream = null;
            }
        }
    }

    /**
     * Each line's IOException is swallowed, so one failed line does not stop the rest.
     */
    public void writeLine(String line) {
        try {
            FileOutputStream stream = fileStream;
            if (stream != null) {
                writeString(stream, line);
            }
        } catch (IOException ignore) {
            //not handle
        }
    }

    /**
     * throw null raises NullPointerException; write calls this after the standard lines, so on
     * this class the exception leaves write once the finally block has closed the stream.
     */
    public void writeExtra() {
        // 不应在本类上调用
        throw null;
    }
}

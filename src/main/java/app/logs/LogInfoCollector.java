/*
 * Extends the base log collection with two entries: an app info log, and a copy of the "main"
 * shared preferences file. It also appends the app's build info to the base device info pairs.
 * Both new entries write their output into the collector's log directory.
 */
package app.logs;

import android.content.Context;
import android.util.Pair;

import app.fgservice.LogEntries;
import feedback.log.LogCollector;
import feedback.report.FileCopier;

import java.io.File;
import java.util.List;

public class LogInfoCollector extends LogCollector {

    public LogInfoCollector(Context context) {
        super(context);
    }

    @Override
    public List<LogEntries.Entry> getLogItems() {
        // Start with the parent list
        final List<LogEntries.Entry> entries = super.getLogItems();
        
        // Both added entries write into this directory, next to the base entries.
        final File logDir = getLogDir();

        // Add app info
        final LogEntries.Entry appInfoEntry = new AppInfoLog(context,
                new File(logDir, "app_info.log"));
        entries.add(appInfoEntry);

        // Add app preferences
        final File sharedPrefsDir = new File("/data/data/" +
                context.getPackageName() + "/shared_prefs/");
        final File appPrefsFile = new File(sharedPrefsDir,
                "main" + ".xml");
        final File outputFile = new File(logDir,
                "preference.xml");
        final FileCopier copier = new FileCopier(context, appPrefsFile,
                outputFile);
        entries.add(copier);

        return entries;
    }

    @Override
    public List<Pair<String, String>> getDeviceInfo() {
        List<Pair<String, String>> pairs = super.getDeviceInfo();
        // This works only if the base class returns a list that can be modified.
        pairs.addAll(AppInfoLog.collectBuildInfo(context));
        return pairs;
    }
}

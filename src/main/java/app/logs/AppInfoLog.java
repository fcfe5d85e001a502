/*
 * Adds build details to a report written through AppInfoWriter. collectBuildInfo turns stored
 * preferences into name/value pairs, and writeExtra writes each pair as one "name: value" line
 * through the inherited writeLine.
 */
package app.logs;

import android.content.Context;
import android.util.Pair;

import app.prefs.AppPreferences;
import app.support.ThLog;
import feedback.report.AppInfoWriter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppInfoLog extends AppInfoWriter {

    // Reads a ThLog flag so that ThLog is initialized together with this class
    static {
        boolean enabled = ThLog.useAppLogger;
    }

    public AppInfoLog(Context context, File file) {
        super(context, file);
    }

    /**
     * Returns a new list with a single pair: the last version code read from AppPreferences,
     * turned into text by String.valueOf. It is static, so it can be called without a writer.
     */
    public static List<Pair<String, String>> collectBuildInfo(Context context) {
        List<Pair<String, String>> pairs = new ArrayList<>();
        pairs.add(new Pair<>("Last Build Version", String.valueOf(AppPreferences.getLastVersionCode(context))));
        return pairs;
    }

    @Override
    public void writeExtra() {
        List<Pair<String, String>> items = collectBuildInfo(appContext);
        for (int i = 0; i < items.size(); i++) {
            Pair<String, String> item = items.get(i);
            String name = item.first;
            String value = item.second;
            // A null value becomes empty text, so a pair ("X", null) is written as "X: " rather
            // than "X: null".
            if (value == null) {
                value = "";
            }
            writeLine(name + ": " + value);
        }
    }
}

package feedback.log;

import android.content.Context;
import android.os.Build;
import android.util.Pair;

import app.fgservice.LogEntries;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects the log files and device facts sent with a feedback.
 */
public class LogCollector {
    public final Context context;

    public LogCollector(Context context) {
        // Keeps the application context so that no activity outlives its screen.
        this.context = context.getApplicationContext();
    }

    public File getLogDir() {
        File dir = new File(context.getCacheDir(), "feedback_logs");
        // mkdirs does nothing when the folder exists. The same path comes back on every call.
        dir.mkdirs();
        return dir;
    }

    public List<LogEntries.Entry> getLogItems() {
        // Always a new, empty list.
        return new ArrayList<>();
    }

    public List<Pair<String, String>> getDeviceInfo() {
        List<Pair<String, String>> pairs = new ArrayList<>();
        pairs.add(new Pair<>("Model", Build.MODEL));
        pairs.add(new Pair<>("Android", Build.VERSION.RELEASE));
        return pairs;
    }
}

package app.support.core.push;

import android.content.Context;

import java.io.File;

/**
 * Where the push code keeps its files; installed once per process.
 */
public class PushPlugins {
    public static final Object LOCK = new Object();
    public static PushPlugins instance;

    public final Context context;

    public PushPlugins(Context context) {
        // Holds the application context, so a static instance keeps no activity alive.
        this.context = context.getApplicationContext();
    }

    public File getDataDir() {
        return context.getFilesDir();
    }

    public File getStateDir() {
        File dir = new File(context.getFilesDir(), "push_state");
        // The result isn't checked, because the folder may already exist.
        dir.mkdirs();
        return dir;
    }
}

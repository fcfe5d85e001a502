package com.alvaza.utils.internal;

import android.content.Context;

import java.io.File;

/** Checks that the SDK can run here: a context and a working folder it can write to. */
public class EnvironmentChecker {
    public static void check(Context context, File dir) throws IllegalAccessException {
        if (context == null) {
            throw new IllegalAccessException("No context");
        }
        // A missing folder is created; a file in its place, or a folder that can't be made or
        // written, fails.
        if (dir == null || !(dir.isDirectory() || dir.mkdirs()) || !dir.canWrite()) {
            throw new IllegalAccessException("Can't write to " + dir);
        }
    }
}

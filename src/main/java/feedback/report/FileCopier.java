/*
 * Copies a source file to the task's target file through FileUtils2.copyFile.
 */
package feedback.report;

import android.content.Context;

import androidx.annotation.NonNull;

import app.kit.common.utils.FileTasks;
import app.fgservice.FileUtils2;

import java.io.File;
import java.io.IOException;

public class FileCopier extends FileTasks.Task {

    public File sourceFile;
    public File targetFile;

    public FileCopier(Context context, @NonNull File sourceFile, @NonNull File targetFile) {
        super(context, targetFile);
        this.sourceFile = sourceFile;
        this.targetFile = targetFile;
    }

    @Override
    public void write() {
        try {
            // A missing source is skipped silently and no target is created; an IOException during
            // the copy is swallowed, so write never reports failure.
            if (sourceFile.exists()) {
                FileUtils2.copyFile(sourceFile, targetFile, false);
            }
        } catch (IOException ignored) {
            // not handle
        }
    }
}

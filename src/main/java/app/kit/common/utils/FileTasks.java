package app.kit.common.utils;

import android.content.Context;

import app.fgservice.LogEntries;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Tasks that each write one file.
 */
public class FileTasks {
    /**
     * Subclasses supply write. file is fixed at construction, and getFile returns it.
     */
    public abstract static class Task implements LogEntries.Entry {
        public final Context context;
        public final File file;

        public Task(Context context, File file) {
            this.context = context;
            this.file = file;
        }

        @Override
        public File getFile() {
            return file;
        }

        @Override
        public abstract void write() throws IOException;

        /**
         * Always writes UTF-8, whatever the platform default is. The stream is neither flushed nor
         * closed; the caller owns it.
         */
        public static void writeString(OutputStream stream, String text) throws IOException {
            stream.write(text.getBytes(StandardCharsets.UTF_8));
        }

        /**
         * Makes sure the file exists, creating its folder; false when it can't be made.
         */
        public static boolean touchFile(File file) {
            try {
                File parent = file.getParentFile();
                // A null parent means a bare file name, so no folder is made. If mkdirs fails and
                // the folder is still missing, the call fails.
                if (parent != null && !parent.exists() && !parent.mkdirs()) {
                    return false;
                }
                // Any existing path counts as success, so an existing directory also returns true.
                return file.exists() || file.createNewFile();
            } catch (IOException e) {
                return false;
            }
        }
    }
}

package app.fgservice;

import java.io.File;
import java.io.IOException;

/**
 * The entries of a log collection: each writes one file.
 */
public class LogEntries {
    /**
     * getFile names the file that write fills. write may fail with IOException.
     */
    public interface Entry {
        File getFile();

        void write() throws IOException;
    }
}

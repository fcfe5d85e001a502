package app.support;

/**
 * Holds the app logger ThLog writes through, and its builder.
 */
public class ThinkSdkConfigProvider implements LogDelegate {
    public g.j.a.c.a builder;
    public g.j.a.c logger;

    /**
     * Maps a ThLog level (1 verbose … 5 error, 6 off) to the logger's Android priority.
     */
    public static int toLibraryLevel(int level) {
        // For example, 5 becomes 6, Android's error priority. 6 or more gives MAX_VALUE, so
        // nothing passes.
        return level >= 6 ? Integer.MAX_VALUE : level + 1;
    }
}

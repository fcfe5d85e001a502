package app.support;

/**
 * Reports errors the app recovers from; there is no crash-report service in this build, so they
 * are logged.
 */
public class ErrorHandler {
    private static final ThLog LOG = ThLog.forClass(ErrorHandler.class);
    private static final ErrorHandler INSTANCE = new ErrorHandler();

    public static ErrorHandler getInstance() {
        return INSTANCE;
    }

    public void reportException(Throwable throwable) {
        // Only logged, never rethrown, so callers carry on after reporting.
        LOG.error("Reported exception", throwable);
    }

    /**
     * handleException and report both do the same as reportException.
     */
    public void handleException(Throwable throwable) {
        reportException(throwable);
    }

    public void report(Throwable throwable) {
        reportException(throwable);
    }
}

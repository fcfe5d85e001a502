/*
 * Loading this class creates a logger for it through ThLog.forClass.
 */
package app.fgservice;

import app.support.ThLog;

public class LoggerInitializer {
    static {
        ThLog.forClass(LoggerInitializer.class);
    }
}

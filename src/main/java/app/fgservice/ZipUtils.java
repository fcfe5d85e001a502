/*
 * Declares only a public static AppLog instance with a fixed tag.
 */
package app.fgservice;

import app.core.support.AppLog;

public class ZipUtils {
    public static final AppLog LOG = new AppLog("ZipUtils");
}

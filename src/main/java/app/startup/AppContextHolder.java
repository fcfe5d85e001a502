/*
 * Keeps the main application in a final field for code that receives this object as a config
 * callback.
 */
package app.startup;

import com.melrilix.videoeditor.application.MainApplication;

import common.config.ConfigCallback;

public class AppContextHolder implements ConfigCallback {
    public final MainApplication application;

    public AppContextHolder(MainApplication app) {
        application = app;
    }
}

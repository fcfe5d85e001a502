/*
 * Tracker listener that keeps the delegate Application and an integer mode; the MainApplication
 * argument is accepted but not stored.
 */
package app.startup;

import android.app.Application;

import com.melrilix.videoeditor.application.MainApplication;

import common.track.handler.TrackerHandler;

public class ApplicationModeHolder implements TrackerHandler.Listener {
    public final Application application;
    public final int mode;

    public ApplicationModeHolder(MainApplication app, Application delegate, int appMode) {
        application = delegate;
        mode = appMode;
    }
}

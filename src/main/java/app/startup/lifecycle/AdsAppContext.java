/*
 * Preload listener that holds the Application passed in; the initializer argument is not kept.
 */
package app.startup.lifecycle;

import android.app.Application;

import app.ads.preload.PreloadListener;

public class AdsAppContext implements PreloadListener {
    public final Application application;

    public AdsAppContext(AppInitializer initializer, Application delegate) {
        this.application = delegate;
    }
}

/*
 * Gives each AppLifecycleCallbacks method an empty body, so subclasses override only the events
 * they handle.
 */
package app.startup.lifecycle;

import android.app.Application;

public class AppLifecycleAdapter implements AppLifecycleCallbacks {
    @Override
    public void onAppInit(Application application) {

    }

    @Override
    public void onAppCreated(Application application) {

    }

    @Override
    public void onAppStarted(Application application, int versionCode) {

    }

    @Override
    public void onVersionChanged(Application application, int oldVersionCode, int newVersionCode) {

    }

    @Override
    public void onRemoteConfigReady(Application application) {

    }

    @Override
    public void onRemoteConfigRefreshed(Application application) {

    }
}

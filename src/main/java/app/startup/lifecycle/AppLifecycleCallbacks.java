package app.startup.lifecycle;

import android.app.Application;

/**
 * Interface for receiving callbacks in the application's lifecycle
 */
public interface AppLifecycleCallbacks {
    /**
     * Called when the application is initialized.
     */
    void onAppInit(Application application);

    /**
     * Called when the application object is created
     */
    void onAppCreated(Application application);

    /**
     * Called when the application is started.
     *
     * @param versionCode current version code
     */
    void onAppStarted(Application application, int versionCode);

    /**
     * Called when a version change is detected
     *
     * @param oldVersionCode Version before change
     * @param newVersionCode new version
     */
    void onVersionChanged(Application application, int oldVersionCode, int newVersionCode);

    /**
     * Called when the remote configuration is ready
     */
    void onRemoteConfigReady(Application application);

    /**
     * Call when the remote config is refreshed
     */
    void onRemoteConfigRefreshed(Application application);

}

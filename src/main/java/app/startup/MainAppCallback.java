/*
 * Config source callback that takes the main application and keeps no state.
 */
package app.startup;

import com.melrilix.videoeditor.application.MainApplication;

import common.config.ConfigSource;

public class MainAppCallback implements ConfigSource.Callback {
    public MainAppCallback(MainApplication application) {
    }
}

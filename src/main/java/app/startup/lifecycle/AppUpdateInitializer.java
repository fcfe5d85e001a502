/*
 * Does startup bookkeeping for the app. On init it stores the application context, gives the user
 * a lasting random number from 0 to 99 if none is stored, registers an activity lifecycle
 * dispatcher and installs the update and log store callbacks. On start it records the install
 * time. When remote config is ready, it copies two push-related flags from config into the main
 * preferences store.
 */
package app.startup.lifecycle;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.welvelix.common.appupdate.UpdateController;

import app.prefs.AppPreferences;
import app.support.ActivityLifecycleDispatcher;
import common.AppLog;
import app.support.PrefsStore;
import common.config.ConfigManager;
import feedback.log.LogStore;

import java.util.Random;

public class AppUpdateInitializer extends AppLifecycleAdapter {
  private static final AppLog logger = AppLog.forClass(AppUpdateInitializer.class);

  public final UpdateController.UpdateListener updateCallback = new UpdateController.UpdateListener() {
  };

  public final LogStore.InitParamsCallback initCallback = new LogStore.InitParamsCallback() {
  };
  public Context appContext;

  @Override
  public void onRemoteConfigReady(Application application) {
    // true is the fallback passed when the config item gives no value.
    boolean shouldDownloadPushImage = ConfigManager.getInstance().getBoolean(ConfigManager.getInstance().getItem("app_FirstDownloadPushImage"), true);
    PrefsStore preferences = AppPreferences.mainStore;
    SharedPreferences.Editor editor = preferences.getEditor(application);
    // getEditor may return null, and in that case the flag is not saved.
    if (editor != null) {
      // Save configuration to shared preferences
      editor.putBoolean("should_first_download_push_image", shouldDownloadPushImage);
      editor.apply();
    }

    // The same variable is reused for the second flag, whose fallback is false.
    shouldDownloadPushImage = ConfigManager.getInstance().getBoolean(ConfigManager.getInstance().getItem("app_UseTestPushDeleteAction"), false);
    editor = preferences.getEditor(application);
    if (editor != null) {
      // Save configuration to shared preferences
      editor.putBoolean("should_use_fake_push_delete_action", shouldDownloadPushImage);
      editor.apply();
    }

  }

  @Override
  public void onAppStarted(Application application, int version) {
    // The stored install time is the wall-clock time of this start callback.
    AppPreferences.setInstallTime(application, System.currentTimeMillis());
  }

  @Override
  public void onAppInit(Application application) {
    appContext = application.getApplicationContext();
    int randomNumber = AppPreferences.getUserRandomNumber(application);
    // A negative stored value means no number has been set; nextInt(100) gives 0 to 99, and the
    // number is then kept across launches.
    if (randomNumber < 0) {
      AppPreferences.setUserRandomNumber(application, new Random().nextInt(100));
    }

    application.registerActivityLifecycleCallbacks(new ActivityLifecycleDispatcher());

    UpdateController.getInstance().updateListener = updateCallback;
    LogStore logStore = LogStore.getInstance(application);
    LogStore.InitParamsCallback callback = this.initCallback;
    if (callback == null) {
      throw new IllegalArgumentException("InitParamsCallback shouldn't be null");
    }
    // The callback is assigned before inited is set, so the store is never marked inited without
    // its parameters.
    logStore.initParamsCallback = callback;
    logStore.inited = true;
  }

  @Override
  public void onRemoteConfigRefreshed(Application application) {

  }
}

/*
 * Once remote config is ready, creates the ReportModule singleton if needed and reads the stored
 * install time.
 */
package app.startup.lifecycle;

import android.app.Application;

import app.prefs.AppPreferences;
import common.AppLog;
import app.report.ReportModule;

public class SingletonInitializer extends AppLifecycleAdapter {

  private static final AppLog logger = AppLog.forClass(SingletonInitializer.class);

  @Override
  public void onRemoteConfigReady(Application application) {
    // The outer check skips the lock once the instance exists, and the inner check stops two
    // threads from both creating one.
    if (ReportModule.instance == null) {
      synchronized (ReportModule.class) {
        if (ReportModule.instance == null) {
          ReportModule.instance = new ReportModule();
        }
      }
    }
    AppPreferences.getInstallTime(application);
    synchronized (this) {
    }
  }
}

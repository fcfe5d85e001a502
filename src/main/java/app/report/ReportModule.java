/*
 * Each time a ReportModule is constructed, it puts a new ReportHelper into TrackManager's module
 * map under the key PreferenceReport; reporter is an empty TrackModule.
 */
package app.report;

import lib.track.TrackManager;
import lib.track.TrackModule;

public class ReportModule {

  public static final TrackModule reporter = new TrackModule() {
  };

  public static ReportModule instance;

  public ReportModule() {
    // 注册
    TrackManager manager = TrackManager.getInstance();
    ReportHelper helper = new ReportHelper();
    manager.modules.put("PreferenceReport", helper);
  }
}

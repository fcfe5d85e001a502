/*
 * Exposes one shared PrefsStore, created once under its own store name.
 */
package app.prefs;

import app.support.PrefsStore;

public class AnalysisConfig {

    public static final PrefsStore analysisLogger = new PrefsStore("dc_analysis");
}

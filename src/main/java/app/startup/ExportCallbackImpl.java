/*
 * Tracker callback whose constructor takes a mode holder and keeps nothing.
 */
package app.startup;

import common.track.handler.TrackerHandler;

public class ExportCallbackImpl implements TrackerHandler.Callback {
    public ExportCallbackImpl(ApplicationModeHolder holder) {

    }
}

package common.track.handler;

/**
 * The tracker handler under the name the startup code uses.
 */
public abstract class TrackerHandler extends app.support.common.tracking.handler.TrackerHandler {
}

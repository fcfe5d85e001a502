package lib.track;

/**
 * A module that reports to the tracker.
 */
public interface TrackModule {
}

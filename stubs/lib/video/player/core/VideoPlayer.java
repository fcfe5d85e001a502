package lib.video.player.core;

/**
 * Stand-in for the video player library (GSYVideoPlayer) core player: the player of the page
 * that is playing; the app only stops it.
 */
public interface VideoPlayer {
    void stop();
}

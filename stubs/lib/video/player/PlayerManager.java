package lib.video.player;

import android.app.Activity;

import lib.video.player.core.VideoPlayer;

/**
 * Stand-in for the video player library (GSYVideoPlayer) manager: it keeps the one video view
 * that plays at a time and its list position. There is no full-screen mode.
 */
public class PlayerManager {
    private static final PlayerManager INSTANCE = new PlayerManager();
    public VideoPlayer currentPlayer;
    public int playingPosition = -1;
    private Video mCurrentVideo;

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    /**
     * The view that starts playing takes over from the one playing before.
     */
    public void setCurrent(Video video, VideoPlayer player, int position) {
        if (currentPlayer != null && currentPlayer != player) {
            currentPlayer.stop();
        }
        mCurrentVideo = video;
        currentPlayer = player;
        playingPosition = position;
    }

    public Video getCurrentVideo() {
        return mCurrentVideo;
    }

    public void resumePlaying() {
        if (mCurrentVideo != null) {
            mCurrentVideo.onVideoResume(true);
        }
    }

    /**
     * @return whether a full-screen player was closed (never: there is none)
     */
    public static boolean backFromFullScreen(Activity activity) {
        return false;
    }

    public static void releaseAll() {
        if (INSTANCE.currentPlayer != null) {
            INSTANCE.currentPlayer.stop();
        }
        INSTANCE.currentPlayer = null;
        INSTANCE.mCurrentVideo = null;
        INSTANCE.playingPosition = -1;
    }

    /**
     * A video view the manager drives.
     */
    public interface Video {
        void onVideoPause();

        void onVideoResume(boolean seek);
    }
}

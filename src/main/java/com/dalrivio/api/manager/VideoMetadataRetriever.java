package com.dalrivio.api.manager;

import android.media.MediaMetadataRetriever;

/**
 * Reads a video's properties: duration (microseconds), frame rate and bit rate (bits a second).
 */
public class VideoMetadataRetriever {
    /**
     * These are this class's own key numbers, not the platform's; extractMetadata maps each one to
     * the platform key it reads.
     */
    public static final int METADATA_KEY_DURATION = 1;
    public static final int METADATA_KEY_VIDEO_WIDTH = 2;
    public static final int METADATA_KEY_VIDEO_HEIGHT = 3;
    public static final int METADATA_KEY_FRAME_RATE = 4;
    public static final int METADATA_KEY_VIDEO_ROTATION = 5;
    public static final int METADATA_KEY_BIT_RATE = 6;

    private final MediaMetadataRetriever mRetriever = new MediaMetadataRetriever();

    public void setDataSource(String path) {
        mRetriever.setDataSource(path);
    }

    /**
     * The value for one of the keys above, or null when the video does not tell.
     */
    public String extractMetadata(int key) {
        switch (key) {
            case METADATA_KEY_DURATION:
                String ms = mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // The platform gives milliseconds, so the value is multiplied by 1000 to get
                // microseconds. For example, "4500" ms becomes "4500000".
                return ms == null ? null : Long.toString(Long.parseLong(ms) * 1000);
            case METADATA_KEY_VIDEO_WIDTH:
                return mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            case METADATA_KEY_VIDEO_HEIGHT:
                return mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            case METADATA_KEY_FRAME_RATE:
                return frameRate();
            case METADATA_KEY_VIDEO_ROTATION:
                return mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            case METADATA_KEY_BIT_RATE:
                return mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            default:
                return null;
        }
    }

    /**
     * Frames over duration, rounded; null when either is unknown.
     */
    private String frameRate() {
        String frames = mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT);
        String ms = mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // A zero duration is refused before the division, which would otherwise give no usable
        // rate.
        if (frames == null || ms == null || Long.parseLong(ms) == 0) {
            return null;
        }
        // For example, 300 frames over 10000 ms gives 300 * 1000 / 10000 = 30, rounded to the
        // nearest whole frame.
        return Integer.toString(Math.round(Long.parseLong(frames) * 1000f / Long.parseLong(ms)));
    }
}

package com.alvaza.models;

import com.alvaza.internal.editor.modal.VideoConfiguration;

/**
 * Export settings: the output size (set directly, or from a shorter side and an aspect ratio),
 * frame rate, bit rate, background colour, hardware encoding and whether audio is kept.
 */
public class VideoConfig {
    public static final int DEFAULT_FRAME_RATE = 30;
    public static final int DEFAULT_BIT_RATE = 4 * 1000 * 1000;

    private int videoWidth;
    private int videoHeight;
    private float aspectRatio;
    private int videoFrameRate = DEFAULT_FRAME_RATE;
    private int videoEncodingBitRate = DEFAULT_BIT_RATE;
    private int backgroundColor;
    private boolean enableHWEncoder = true;
    private boolean hasAudio = true;
    private String videoDescription;

    /**
     * Output size from its shorter side and width/height aspect; sides are rounded to even
     * numbers, as encoders need. Example: (720, 16/9f) gives 1280x720, (720, 9/16f) 720x1280.
     */
    public void setAspectRatio(int minSide, float aspectRatio) {
        // The ratio is stored even when invalid, and in that case the size stays as it was.
        this.aspectRatio = aspectRatio;
        if (minSide <= 0 || aspectRatio <= 0) {
            return;
        }
        // A ratio of 1 or more makes minSide the height, so 1:1 gives a square. Width comes from
        // the unrounded side: (721, 4/3f) gives 960x720.
        if (aspectRatio >= 1) {
            videoHeight = even(minSide);
            videoWidth = even(Math.round(minSide * aspectRatio));
        } else {
            videoWidth = even(minSide);
            videoHeight = even(Math.round(minSide / aspectRatio));
        }
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public void setVideoSize(int width, int height) {
        videoWidth = even(width);
        videoHeight = even(height);
        // Sizes that round to 0, such as 1x1, leave the aspect ratio unchanged.
        if (videoWidth > 0 && videoHeight > 0) {
            aspectRatio = videoWidth / (float) videoHeight;
        }
    }

    /**
     * Rounds down to an even number and clamps at 0: 7 gives 6, and -3 gives 0.
     */
    private static int even(int value) {
        return Math.max(0, value - (value % 2));
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoFrameRate() {
        return videoFrameRate;
    }

    public void setVideoFrameRate(int videoFrameRate) {
        // Zero or negative falls back to 30 fps.
        this.videoFrameRate = videoFrameRate > 0 ? videoFrameRate : DEFAULT_FRAME_RATE;
    }

    public int getVideoEncodingBitRate() {
        return videoEncodingBitRate;
    }

    public void setVideoEncodingBitRate(int videoEncodingBitRate) {
        // Zero or negative falls back to the default of 4,000,000 bps.
        this.videoEncodingBitRate = videoEncodingBitRate > 0 ? videoEncodingBitRate : DEFAULT_BIT_RATE;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void enableHWEncoder(boolean enable) {
        enableHWEncoder = enable;
    }

    public boolean isEnableHWEncoder() {
        return enableHWEncoder;
    }

    public boolean hasAudio() {
        return hasAudio;
    }

    public void setHasAudio(boolean hasAudio) {
        this.hasAudio = hasAudio;
    }

    public String getVideoDescription() {
        return videoDescription;
    }

    public void setVideoDescription(String videoDescription) {
        this.videoDescription = videoDescription;
    }

    public VideoConfiguration getVideoConfiguration() {
        return new VideoConfiguration(videoWidth, videoHeight, videoFrameRate, videoEncodingBitRate, enableHWEncoder, backgroundColor);
    }

    public AudioConfig getAudioConfiguration() {
        // Null when audio is switched off.
        return hasAudio ? new AudioConfig() : null;
    }

    @Override
    public String toString() {
        return "VideoConfig{" + videoWidth + "x" + videoHeight + ", " + videoFrameRate + "fps, " + videoEncodingBitRate + "bps, hw "
                + enableHWEncoder + "}";
    }
}

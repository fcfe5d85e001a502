package com.dalrivio.deluxe.multitrack.model;

import com.alvaza.models.VideoConfig;

/**
 * The export choices of the settings panel: short side (480/720/1080/2160), frame rate, bit
 * rate in Mbps, encoder (1 is H.264, 2 is H.265) and H.264 profile (1 to 3).
 */
public class ExportInfo {

    /**
     * Defaults: 720 short side, 24 fps, 8 Mbps, encoder 1, profile 1.
     */
    private int mMinSide = 720;
    private int mFps = 24;
    private float mBitRate = 8;
    private int mEncoderType = 1;
    private int mEncoderProfile = 1;

    public int getMinSide() {
        return mMinSide;
    }

    public void setMinSide(int minSide) {
        mMinSide = minSide;
    }

    public int getFps() {
        return mFps;
    }

    public void setFps(int fps) {
        mFps = fps;
    }

    public float getBitRate() {
        return mBitRate;
    }

    public void setBitRate(float bitRate) {
        mBitRate = bitRate;
    }

    public int getEncoderType() {
        return mEncoderType;
    }

    public void setEncoderType(int encoderType) {
        mEncoderType = encoderType;
    }

    public int getEncoderProfile() {
        return mEncoderProfile;
    }

    public void setEncoderProfile(int encoderProfile) {
        mEncoderProfile = encoderProfile;
    }

    /**
     * The label of the export size button, for example "720P"; 2160 shows as "2K/4K".
     */
    public String getResolution() {
        // Any short side of 2160 or more shows as "2K/4K"; 1080 shows as "1080P".
        return mMinSide >= 2160 ? "2K/4K" : mMinSide + "P";
    }

    /**
     * The engine's export settings for a frame of this ratio on this background colour.
     */
    public VideoConfig getVideoConfig(float asp, int bgColor) {
        VideoConfig config = new VideoConfig();
        config.setAspectRatio(mMinSide, asp);
        // Mbps to bits per second, with the fraction cut off: 8 gives 8,000,000, and 2.5 gives
        // 2,500,000.
        config.setVideoEncodingBitRate((int) (mBitRate * 1000 * 1000));
        config.setVideoFrameRate(mFps);
        config.setBackgroundColor(bgColor);
        // Type 1 turns the hardware encoder on; any other value turns it off.
        config.enableHWEncoder(mEncoderType == 1);
        return config;
    }
}

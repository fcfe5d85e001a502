/*
 * Recorder settings that read and write the video size, rates and scale through the video
 * configuration held by RecorderConfig, with the audio config and applyChange passed straight to
 * the base class.
 */
package com.alvaza.recorder;

import com.alvaza.recorder.api.RecorderConfig;
import com.alvaza.recorder.modal.AudioConfig;
import com.alvaza.recorder.modal.VideoConfig2;

/**
 * 录制配置
 */
public class RecorderVideoSettings extends RecorderConfig {
    private boolean enableFrontMirror;

    public boolean isEnableFrontMirror() {
        return enableFrontMirror;
    }

    /** Sets the size of the frames the source delivers. */
    public void setSourceSize(int width, int height) {
        getVideoConfiguration().setSourceSize(width, height);
    }

    /**
     * 获取宽高中的最大值
     */
    public int getLongestSide() {
        // Larger side of the video size: 720 by 1280 gives 1280.
        return Math.max(getVideoWidth(),
                getVideoHeight());
    }

    /**
     * 设置录制视频尺寸
     *
     * @param width
     * @param height
     */
    public void setSize(int width, int height) {
        // Sets the recorded video size, as opposed to setSourceSize, which sets the size of
        // incoming frames.
        getVideoConfiguration().setSize(width, height);
    }

    public int getMaxRate() {
        // Compares frame rate and bit rate as plain numbers and returns the larger, so 30 and
        // 4000000 give 4000000.
        return Math.max(getFrameRate(), getBitRate());
    }

    @Override
    public AudioConfig getAudioConfig() {
        return super.getAudioConfig();
    }

    @Override
    public VideoConfig2 getVideoConfiguration() {
        return super.getVideoConfiguration();
    }

    @Override
    public int getVideoHeight() {
        return getVideoConfiguration().getHeight();
    }

    @Override
    public int getVideoWidth() {
        return getVideoConfiguration().getWidth();
    }

    public int getBitRate() {
        return getVideoConfiguration().getBitRate();
    }

    public int getFrameRate() {
        return getVideoConfiguration().getFrameRate();
    }

    public float getScale() {
        return getVideoConfiguration().getScale();
    }

    @Override
    public void applyChange(RecorderConfig config) {
        super.applyChange(config);
    }
}

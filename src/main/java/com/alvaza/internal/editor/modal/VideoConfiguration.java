package com.alvaza.internal.editor.modal;

/**
 * The encoder's view of an export: output size, frame rate, bit rate, encoder and background.
 */
public class VideoConfiguration {
    /**
     * Stored as given with no range checks; nothing can change after construction.
     */
    private final int width;
    private final int height;
    private final int frameRate;
    private final int bitRate;
    private final boolean hwEncoder;
    private final int backgroundColor;

    public VideoConfiguration(int width, int height, int frameRate, int bitRate, boolean hwEncoder, int backgroundColor) {
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.bitRate = bitRate;
        this.hwEncoder = hwEncoder;
        this.backgroundColor = backgroundColor;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getBitRate() {
        return bitRate;
    }

    public boolean isHwEncoder() {
        return hwEncoder;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }
}

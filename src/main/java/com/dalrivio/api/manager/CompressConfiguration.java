package com.dalrivio.api.manager;

/**
 * Settings for the kit's video compression (SdkEntry.onCompressVideo), built with {@link Builder}.
 */
public class CompressConfiguration {

    public boolean enableHWCode;
    /** Bit rate in Mbps. */
    public double bitRate = 4;
    public int width;
    public int height;
    /**
     * Bit rate 4 Mbps and 30 fps unless set. Width and height stay 0 until setVideoSize is called.
     */
    public int frameRate = 30;
    public String savePath;

    public static class Builder {
        private final CompressConfiguration config = new CompressConfiguration();

        public Builder enableHWCode(boolean enable) {
            config.enableHWCode = enable;
            return this;
        }

        public Builder setBitRate(double mbps) {
            config.bitRate = mbps;
            return this;
        }

        /**
         * Width and height are always set together.
         */
        public Builder setVideoSize(int width, int height) {
            config.width = width;
            config.height = height;
            return this;
        }

        public Builder setFrameRate(int frameRate) {
            config.frameRate = frameRate;
            return this;
        }

        public Builder setSavePath(String path) {
            config.savePath = path;
            return this;
        }

        /**
         * Returns the builder's own instance, so later builder calls still change it.
         */
        public CompressConfiguration get() {
            return config;
        }
    }
}

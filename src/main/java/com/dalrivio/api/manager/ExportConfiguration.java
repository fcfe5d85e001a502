package com.dalrivio.api.manager;

/**
 * Export settings of the base editing kit: where and how an exported video is written, the
 * trailer and the watermarks. Built with {@link Builder}, handed to the kit through
 * SdkService.initConfiguration.
 */
public class ExportConfiguration {

    public String saveDir;
    public boolean saveToAlbum;
    public String appName;
    public String relativePath;
    public String relativeAudioPath;
    /**
     * Default export is 720 for the min side, 4 Mbps and 30 fps. BaseSdkEntry.onContinueExport
     * overwrites videoMinSide when given a positive target.
     */
    public int videoMinSide = 720;
    public double videoBitRate = 4;
    public int videoFrameRate = 30;
    public String trailerPath;
    public float trailerDuration;
    public float videoDuration;
    public float importVideoDuration;
    public String watermarkPath;
    public int watermarkGravity;
    public int adjX;
    public int adjY;
    public int watermarkShowMode;
    public boolean enableTextWatermark;
    public String textWatermarkContent;
    public int textWatermarkSize;
    public int textWatermarkColor;
    public int textWatermarkShadowColor;
    public boolean useCustomExportGuide;
    /**
     * The export size dialog is on by default. Every other flag here starts off.
     */
    public boolean useExportVideoSizeDialog = true;

    public ExportConfiguration() {
    }

    public int getVideoMinSide() {
        return videoMinSide;
    }

    public double getVideoBitratebps() {
        // Converts Mbps to bits per second. For example, the default 4 gives 4,000,000.
        return videoBitRate * 1000 * 1000;
    }

    public int getVideoFrameRate() {
        return videoFrameRate;
    }

    public String getWatermarkPath() {
        return watermarkPath;
    }


    /** The app's name, recorded as the artist of saved audio. */
    public String getArtist() {
        // Null unless setRelativePath was called, since appName is set only there.
        return appName;
    }

    /** Where saved videos go in the shared storage (Android 10 on). */
    public String getRelative_path() {
        return relativePath;
    }

    /** Where saved audio goes in the shared storage (Android 10 on). */
    public String getRelative_path_audio() {
        return relativeAudioPath;
    }




    public static class Builder {
        private final ExportConfiguration config = new ExportConfiguration();

        public Builder setSavePath(String path) {
            config.saveDir = path;
            return this;
        }

        public Builder saveToAlbum(boolean save) {
            config.saveToAlbum = save;
            return this;
        }

        /**
         * Also sets appName. The two-argument form leaves relativeAudioPath as it was.
         */
        public Builder setRelativePath(String appName, String videoPath) {
            config.appName = appName;
            config.relativePath = videoPath;
            return this;
        }

        public Builder setRelativePath(String appName, String videoPath, String audioPath) {
            // The three-argument form sets the same app name and video path, then adds the audio
            // path.
            setRelativePath(appName, videoPath);
            config.relativeAudioPath = audioPath;
            return this;
        }

        public Builder setVideoMinSide(int side) {
            config.videoMinSide = side;
            return this;
        }

        public Builder setVideoBitRate(double mbps) {
            config.videoBitRate = mbps;
            return this;
        }

        public Builder setVideoFrameRate(int fps) {
            config.videoFrameRate = fps;
            return this;
        }

        public Builder setTrailerPath(String path) {
            config.trailerPath = path;
            return this;
        }

        public Builder setTrailerDuration(float duration) {
            config.trailerDuration = duration;
            return this;
        }

        public Builder setVideoDuration(float duration) {
            config.videoDuration = duration;
            return this;
        }

        public Builder setImportVideoDuration(float duration) {
            config.importVideoDuration = duration;
            return this;
        }

        public Builder setWatermarkPath(String path) {
            config.watermarkPath = path;
            return this;
        }

        public Builder setWatermarkGravity(int gravity) {
            config.watermarkGravity = gravity;
            return this;
        }

        /**
         * Both offsets are set together. They are unused unless the watermark settings read them.
         */
        public Builder setAdj(int x, int y) {
            config.adjX = x;
            config.adjY = y;
            return this;
        }

        public Builder setWatermarkShowMode(int mode) {
            config.watermarkShowMode = mode;
            return this;
        }

        public Builder enableTextWatermark(boolean enable) {
            config.enableTextWatermark = enable;
            return this;
        }

        public Builder setTextWatermarkContent(String content) {
            config.textWatermarkContent = content;
            return this;
        }

        public Builder setTextWatermarkSize(int size) {
            config.textWatermarkSize = size;
            return this;
        }

        public Builder setTextWatermarkColor(int color) {
            config.textWatermarkColor = color;
            return this;
        }

        public Builder setTextWatermarkShadowColor(int color) {
            config.textWatermarkShadowColor = color;
            return this;
        }

        public Builder useCustomExportGuide(boolean use) {
            config.useCustomExportGuide = use;
            return this;
        }

        public Builder useExportVideoSizeDialog(boolean use) {
            config.useExportVideoSizeDialog = use;
            return this;
        }

        /**
         * Returns the builder's own instance, not a copy. Setters called after get() still change
         * it.
         */
        public ExportConfiguration get() {
            return config;
        }
    }
}

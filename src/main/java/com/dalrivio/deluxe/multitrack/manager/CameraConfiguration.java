package com.dalrivio.deluxe.multitrack.manager;

import com.dalrivio.deluxe.multitrack.model.CloudAuthorizationInfo;

/**
 * Recorder settings of the multi-track editor (RecorderNewActivity, RecorderConfigActivity).
 * Built with {@link Builder}.
 */
public class CameraConfiguration {

    /**
     * Plain public fields, so callers may also set them directly after get(). Only the Builder
     * sets the defaults below; everything else starts at zero, false or null.
     */
    public boolean enableMultiMerge;
    public boolean multiRecordSaveToAlbum;
    public boolean singleCameraSaveToAlbum;
    public float videoMinTime;
    public float videoMaxTime;
    public boolean useMultiShoot;
    public int cameraUIType;
    public boolean audioMute;
    public boolean enableFaceu;
    /**
     * Keeps the caller's array itself, so later changes to that array show here.
     */
    public byte[] pack;
    /**
     * The name is spelt this way here, and the Builder's setDefaultRearCamera writes it.
     */
    public boolean dafaultRearCamera;
    public boolean enableAlbum = true;
    public boolean hideMV;
    public boolean hidePhoto;
    public boolean hideRec;
    public float cameraMVMinTime;
    public float cameraMVMaxTime;
    public boolean enableFrontMirror;
    public int orientation;
    public boolean enablePlayMusic;
    public boolean enableBeauty;
    public String filterUrl;
    public String cloudMusicTypeUrl;
    public String cloudMusicUrl;
    public CloudAuthorizationInfo mCloudAuthorizationInfo;
    /**
     * mWatermarkPath, mWatermarkGravity, xAdj, yAdj and recordVideoKeyFrameTime have no Builder
     * setter. They keep their defaults unless they are assigned directly.
     */
    public String mWatermarkPath;
    public int mWatermarkGravity;
    public int xAdj;
    public int yAdj;
    /**
     * Defaults: 30 for the frame rate and 1 for the key-frame time.
     */
    public int recordVideoFrameRate = 30;
    public int recordVideoKeyFrameTime = 1;

    public int getRecordVideoFrameRate() {
        return recordVideoFrameRate;
    }

    /**
     * Every setter writes into one instance and returns the Builder, so calls can be chained in
     * any order. The last call for a field wins.
     */
    public static class Builder {
        private final CameraConfiguration config = new CameraConfiguration();

        public Builder enableMultiMerge(boolean enable) {
            config.enableMultiMerge = enable;
            return this;
        }

        public Builder enableMultiRecordSaveToAlbum(boolean save) {
            config.multiRecordSaveToAlbum = save;
            return this;
        }

        public Builder setSingleCameraSaveToAlbum(boolean save) {
            config.singleCameraSaveToAlbum = save;
            return this;
        }

        public Builder setVideoMinTime(float time) {
            config.videoMinTime = time;
            return this;
        }

        public Builder setVideoMaxTime(float time) {
            config.videoMaxTime = time;
            return this;
        }

        public Builder useMultiShoot(boolean use) {
            config.useMultiShoot = use;
            return this;
        }

        public Builder setCameraUIType(int type) {
            config.cameraUIType = type;
            return this;
        }

        public Builder setAudioMute(boolean mute) {
            config.audioMute = mute;
            return this;
        }

        public Builder enableFaceu(boolean enable) {
            config.enableFaceu = enable;
            return this;
        }

        public Builder setPack(byte[] pack) {
            config.pack = pack;
            return this;
        }

        public Builder setDefaultRearCamera(boolean rear) {
            config.dafaultRearCamera = rear;
            return this;
        }

        public Builder enableAlbum(boolean enable) {
            config.enableAlbum = enable;
            return this;
        }

        public Builder hideMV(boolean hide) {
            config.hideMV = hide;
            return this;
        }

        public Builder hidePhoto(boolean hide) {
            config.hidePhoto = hide;
            return this;
        }

        public Builder hideRec(boolean hide) {
            config.hideRec = hide;
            return this;
        }

        public Builder setCameraMVMinTime(float time) {
            config.cameraMVMinTime = time;
            return this;
        }

        public Builder setCameraMVMaxTime(float time) {
            config.cameraMVMaxTime = time;
            return this;
        }

        public Builder enableFrontMirror(boolean enable) {
            config.enableFrontMirror = enable;
            return this;
        }

        public Builder setOrientation(int orientation) {
            config.orientation = orientation;
            return this;
        }

        public Builder enablePlayMusic(boolean enable) {
            config.enablePlayMusic = enable;
            return this;
        }

        public Builder enableBeauty(boolean enable) {
            config.enableBeauty = enable;
            return this;
        }

        public Builder setFilterUrl(String url) {
            config.filterUrl = url;
            return this;
        }

        /**
         * Each call replaces the authorization info with a new object built from the last five
         * arguments, in this order.
         */
        public Builder setCloudMusicUrl(String typeUrl, String dataUrl, String artist, String homeTitle,
                                        String homeUrl, String authorizationTitle, String authorizationUrl) {
            config.cloudMusicTypeUrl = typeUrl;
            config.cloudMusicUrl = dataUrl;
            config.mCloudAuthorizationInfo = new CloudAuthorizationInfo(artist, homeTitle, homeUrl, authorizationTitle, authorizationUrl);
            return this;
        }

        /**
         * Returns the Builder's own instance, not a copy. Setters called after this still change
         * the configuration already handed out.
         */
        public CameraConfiguration get() {
            return config;
        }
    }
}

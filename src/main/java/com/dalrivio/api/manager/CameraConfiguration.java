package com.dalrivio.api.manager;

/**
 * Recorder settings of the base editing kit, built with {@link Builder}. Times are in seconds.
 */
public class CameraConfiguration {

    /**
     * Every flag starts false and every number 0 unless the builder sets it. Only enableAlbum
     * starts true.
     */
    public boolean enableMultiMerge;
    public boolean enableMultiRecordSaveToAlbum;
    public int videoMinTime;
    public int videoMaxTime;
    public boolean useMultiShoot;
    public int cameraUIType;
    public boolean singleCameraSaveToAlbum;
    public boolean audioMute;
    public boolean enableFaceu;
    /**
     * Holds the array passed to setPack, not a copy, so later changes to that array show here.
     */
    public byte[] pack;
    public boolean dafaultRearCamera;
    public boolean enableAlbum = true;
    public boolean hideMV;
    public boolean hidePhoto;
    public boolean hideRec;
    public int cameraMVMinTime;
    public int cameraMVMaxTime;
    public boolean enableFrontMirror;
    public int orientation;
    public boolean enablePlayMusic;
    public boolean enableBeauty;
    public String filterUrl;
    public String cloudMusicTypeUrl;
    public String cloudMusicDataUrl;
    public String cloudAuthorName;
    public String cloudWebSiteName;
    public String cloudWebSite;
    public String cloudAuthorizationInfo;
    public String cloudCertificate;

    public static class Builder {
        private final CameraConfiguration config = new CameraConfiguration();

        public Builder enableMultiMerge(boolean enable) {
            config.enableMultiMerge = enable;
            return this;
        }

        public Builder enableMultiRecordSaveToAlbum(boolean enable) {
            config.enableMultiRecordSaveToAlbum = enable;
            return this;
        }

        public Builder setVideoMinTime(int seconds) {
            config.videoMinTime = seconds;
            return this;
        }

        public Builder setVideoMaxTime(int seconds) {
            config.videoMaxTime = seconds;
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

        public Builder setSingleCameraSaveToAlbum(boolean save) {
            config.singleCameraSaveToAlbum = save;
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
            // Writes the field dafaultRearCamera. Readers must use that field name.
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

        /**
         * Kept apart from videoMinTime and videoMaxTime. Each pair is set only by its own builder
         * calls.
         */
        public Builder setCameraMVMinTime(int seconds) {
            config.cameraMVMinTime = seconds;
            return this;
        }

        public Builder setCameraMVMaxTime(int seconds) {
            config.cameraMVMaxTime = seconds;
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
         * All seven cloud music values are set together. A null argument clears that value even if
         * it was set before.
         */
        public Builder setCloudMusicUrl(String typeUrl, String dataUrl, String authorName, String webSiteName,
                                        String webSite, String authorizationInfo, String certificate) {
            config.cloudMusicTypeUrl = typeUrl;
            config.cloudMusicDataUrl = dataUrl;
            config.cloudAuthorName = authorName;
            config.cloudWebSiteName = webSiteName;
            config.cloudWebSite = webSite;
            config.cloudAuthorizationInfo = authorizationInfo;
            config.cloudCertificate = certificate;
            return this;
        }

        /**
         * Returns the builder's own instance, not a copy. Setters called after get() still change
         * the returned configuration, and a second get() gives the same object.
         */
        public CameraConfiguration get() {
            return config;
        }
    }
}

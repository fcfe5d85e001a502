package com.dalrivio.api.manager;


import java.util.EnumSet;

/**
 * UI settings of the base editing kit: which modules the editor shows, where its resources come
 * from and what the album offers. Built with {@link Builder}.
 */
public class UIConfiguration {

    /** Modules of the main edit/export screen. */
    public enum EditAndExportModules {
        SOUNDTRACK, DUBBING, SOUND, MUSIC_MANY, FILTER, TITLING, SPECIAL_EFFECTS, EFFECTS, CLIP_EDITING
    }

    /** Tools offered for a single clip. */
    public enum ClipEditingModules {
        IMAGE_DURATION_CONTROL, EDIT, TRIM, VIDEO_SPEED_CONTROL, SPLIT, COPY, PROPORTION, SORT, TEXT,
        REVERSE, VOLUME, ROTATE, FLIPVERTICAL, FLIPHORIZONTAL, TRANSITION
    }

    /**
     * Values for albumSupportFormat. Anything else is stored as given; the builder does not check
     * it.
     */
    public static final int ALBUM_SUPPORT_DEFAULT = 0;
    public static final int ALBUM_SUPPORT_VIDEO_ONLY = 1;
    public static final int ALBUM_SUPPORT_IMAGE_ONLY = 2;

    /**
     * On unless turned off: collage, cover, graffiti, sound effect, dewatermark, draft, album
     * camera and local music. The other flags start off.
     */
    public boolean enableCollage = true;
    public boolean enableCover = true;
    public boolean enableGraffiti = true;
    public boolean enableSoundEffect = true;
    public boolean enableDewatermark = true;
    public boolean enableDraft = true;
    public boolean enableWizard;
    public boolean enableAutoRepeat;
    public int voiceLayoutType;
    /**
     * Numbers start at the default format, 0 proportion and 0 media limit unless the builder sets
     * them.
     */
    public int albumSupportFormat = ALBUM_SUPPORT_DEFAULT;
    public float videoProportion;
    public int mediaCountLimit;
    public boolean enableAlbumCamera = true;
    public boolean useCustomAlbum;
    public boolean hideTemplate;
    public boolean enableNewMV;
    public String newMVUrl;
    public String effectUrl;
    public String subUrl;
    public String fontUrl;
    public String stickerUrl;
    public String filterUrl;
    public String transitionUrl;
    public String newMusicUrl;
    public String newCloudMusicTypeUrl;
    public String newCloudMusicUrl;
    public String mCloudAuthorName;
    public String mCloudWebSiteName;
    public String mCloudWebSite;
    public String mCloudAuthorizationInfo;
    public String mCloudCertificate;
    public String soundTypeUrl;
    public String soundUrl;
    public String mResTypeUrl;
    public String mAEUrl;
    public boolean enableLocalMusic = true;
    public boolean enableTitlingAndSpecialEffectOuter;
    /**
     * Modules are listed here only when hidden, so an empty set shows every module.
     */
    private final EnumSet<EditAndExportModules> hiddenEditModules = EnumSet.noneOf(EditAndExportModules.class);
    private final EnumSet<ClipEditingModules> hiddenClipModules = EnumSet.noneOf(ClipEditingModules.class);

    public UIConfiguration() {
    }

    /**
     * EnumSet.contains(null) is false, so a null module counts as visible.
     */
    public boolean isEditAndExportModuleVisible(EditAndExportModules module) {
        return !hiddenEditModules.contains(module);
    }

    public boolean isClipEditingModuleVisible(ClipEditingModules module) {
        return !hiddenClipModules.contains(module);
    }

    public String getEffectUrl() {
        return effectUrl;
    }

    public static class Builder {
        private final UIConfiguration config = new UIConfiguration();

        public Builder enableCollage(boolean enable) {
            config.enableCollage = enable;
            return this;
        }

        public Builder enableCover(boolean enable) {
            config.enableCover = enable;
            return this;
        }

        public Builder enableGraffiti(boolean enable) {
            config.enableGraffiti = enable;
            return this;
        }

        public Builder enableSoundEffect(boolean enable) {
            config.enableSoundEffect = enable;
            return this;
        }

        public Builder enableDewatermark(boolean enable) {
            config.enableDewatermark = enable;
            return this;
        }

        public Builder enableDraft(boolean enable) {
            config.enableDraft = enable;
            return this;
        }

        public Builder enableWizard(boolean enable) {
            config.enableWizard = enable;
            return this;
        }

        public Builder enableAutoRepeat(boolean enable) {
            config.enableAutoRepeat = enable;
            return this;
        }

        public Builder setVoiceLayoutType(int type) {
            config.voiceLayoutType = type;
            return this;
        }

        public Builder setAlbumSupportFormat(int format) {
            config.albumSupportFormat = format;
            return this;
        }

        public Builder setVideoProportion(float proportion) {
            config.videoProportion = proportion;
            return this;
        }

        public Builder setMediaCountLimit(int limit) {
            config.mediaCountLimit = limit;
            return this;
        }

        public Builder enableAlbumCamera(boolean enable) {
            config.enableAlbumCamera = enable;
            return this;
        }

        public Builder useCustomAlbum(boolean use) {
            config.useCustomAlbum = use;
            return this;
        }

        public Builder setHideTemplate(boolean hide) {
            config.hideTemplate = hide;
            return this;
        }

        /**
         * The last call for a module wins, and hiding it twice is the same as once. A null module
         * throws NullPointerException when hiding, and is ignored when showing.
         */
        public Builder setEditAndExportModuleVisibility(EditAndExportModules module, boolean visible) {
            if (visible) {
                config.hiddenEditModules.remove(module);
            } else {
                config.hiddenEditModules.add(module);
            }
            return this;
        }

        public Builder setClipEditingModuleVisibility(ClipEditingModules module, boolean visible) {
            if (visible) {
                config.hiddenClipModules.remove(module);
            } else {
                config.hiddenClipModules.add(module);
            }
            return this;
        }

        /**
         * The flag and the URL are always set together. Disabling with a null URL also clears a
         * URL set earlier.
         */
        public Builder enableNewMV(boolean enable, String url) {
            config.enableNewMV = enable;
            config.newMVUrl = url;
            return this;
        }

        public Builder setEffectUrl(String url) {
            config.effectUrl = url;
            return this;
        }

        /**
         * Builder names differ from field names. setTitlingUrl writes subUrl, and
         * setSpecialEffectsUrl below writes stickerUrl.
         */
        public Builder setTitlingUrl(String url) {
            config.subUrl = url;
            return this;
        }

        public Builder setFontUrl(String url) {
            config.fontUrl = url;
            return this;
        }

        public Builder setSpecialEffectsUrl(String url) {
            config.stickerUrl = url;
            return this;
        }

        public Builder setFilterUrl(String url) {
            config.filterUrl = url;
            return this;
        }

        public Builder setTransitionUrl(String url) {
            config.transitionUrl = url;
            return this;
        }

        public Builder setNewMusicUrl(String url) {
            config.newMusicUrl = url;
            return this;
        }

        /**
         * Fills the newCloudMusic and mCloud fields of this class, not the cloud fields of
         * CameraConfiguration. A null argument clears that value.
         */
        public Builder setNewCloudMusicUrl(String typeUrl, String dataUrl, String authorName, String webSiteName,
                                           String webSite, String authorizationInfo, String certificate) {
            config.newCloudMusicTypeUrl = typeUrl;
            config.newCloudMusicUrl = dataUrl;
            config.mCloudAuthorName = authorName;
            config.mCloudWebSiteName = webSiteName;
            config.mCloudWebSite = webSite;
            config.mCloudAuthorizationInfo = authorizationInfo;
            config.mCloudCertificate = certificate;
            return this;
        }

        /**
         * The type URL and data URL are always set together.
         */
        public Builder setSoundUrl(String typeUrl, String dataUrl) {
            config.soundTypeUrl = typeUrl;
            config.soundUrl = dataUrl;
            return this;
        }

        /**
         * Writes mResTypeUrl.
         */
        public Builder setResouceTypeUrl(String url) {
            config.mResTypeUrl = url;
            return this;
        }

        public Builder setAEUrl(String url) {
            config.mAEUrl = url;
            return this;
        }

        public Builder enableLocalMusic(boolean enable) {
            config.enableLocalMusic = enable;
            return this;
        }

        public Builder enableTitlingAndSpecialEffectOuter(boolean enable) {
            config.enableTitlingAndSpecialEffectOuter = enable;
            return this;
        }

        /**
         * Returns the builder's own instance. The hidden-module sets live in it, so visibility
         * calls made after get() still change the returned configuration.
         */
        public UIConfiguration get() {
            return config;
        }
    }
}

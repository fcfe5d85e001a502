package com.dalrivio.deluxe.multitrack.manager;

import com.dalrivio.deluxe.multitrack.model.CloudAuthorizationInfo;

import java.util.EnumSet;

/**
 * UI settings of the multi-track editor: which modules it shows and where its online resources
 * (sounds, stickers, subtitles, fonts, filters, effects, transitions) come from. Built with
 * {@link Builder} and handed to {@link com.dalrivio.deluxe.multitrack.api.SdkService}.
 */
public class UIConfiguration {

    /**
     * The modules are hidden through the Builder's visibility setters. Every module starts out
     * visible.
     */
    public enum EditAndExportModules {
        SOUNDTRACK, DUBBING, SOUND, MUSIC_MANY, FILTER, TITLING, SPECIAL_EFFECTS, EFFECTS, CLIP_EDITING
    }

    public enum ClipEditingModules {
        IMAGE_DURATION_CONTROL, EDIT, TRIM, VIDEO_SPEED_CONTROL, SPLIT, COPY, PROPORTION, SORT, TEXT,
        REVERSE, VOLUME, ROTATE, FLIPVERTICAL, FLIPHORIZONTAL, TRANSITION
    }

    /**
     * Defaults: collage, cover, doodle, sound effect, dewatermark, draft, album camera and local
     * music are on. Everything else starts at zero, false or null.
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
    public int albumSupportFormat;
    public float videoProportion;
    public int mediaCountLimit;
    public boolean enableAlbumCamera = true;
    public boolean useCustomAlbum;
    public boolean hideTemplate;
    public boolean hideExportTemplate;
    public boolean enableNewMV;
    public String newMVUrl;
    public String effectUrl;
    public String subUrl;
    public String fontUrl;
    public String stickerUrl;
    public String filterUrl;
    public String transitionUrl;
    public String backgroundUrl;
    public String musicUrl;
    public String newCloudMusicTypeUrl;
    public String newCloudMusicDataUrl;
    public String soundTypeUrl;
    public String soundUrl;
    public String mResTypeUrl;
    public String mAEUrl;
    public String backupUrl;
    public CloudAuthorizationInfo mCloudAuthorizationInfo;
    public int mMinVerSub;
    public int mMinVerSticker;
    public int mMinVerFilter;
    public int mMinVerEffect;
    public int mMinVerTransition;
    public boolean enableLocalMusic = true;
    public boolean enableTitlingAndSpecialEffectOuter;
    /**
     * Nothing here changes mIsDeluxe or mIsPad, so isDeluxe always returns true and isPad always
     * returns false.
     */
    private boolean mIsDeluxe = true;
    private boolean mIsBooks;
    private boolean mIsPad;
    /**
     * An empty set means every module is shown. Only modules added here are hidden.
     */
    private final EnumSet<EditAndExportModules> hiddenEditModules = EnumSet.noneOf(EditAndExportModules.class);
    private final EnumSet<ClipEditingModules> hiddenClipModules = EnumSet.noneOf(ClipEditingModules.class);

    public boolean isEditAndExportModuleVisible(EditAndExportModules module) {
        // contains on an EnumSet returns false for null, so a null module counts as visible.
        return !hiddenEditModules.contains(module);
    }

    public boolean isClipEditingModuleVisible(ClipEditingModules module) {
        return !hiddenClipModules.contains(module);
    }

    public String getEffectUrl() {
        return effectUrl;
    }

    public boolean isDeluxe() {
        return mIsDeluxe;
    }

    public boolean isBooks() {
        return mIsBooks;
    }

    /**
     * This is set on the configuration, not through the Builder, so it can change after get().
     */
    public void setBooks(boolean books) {
        mIsBooks = books;
    }

    public boolean isPad() {
        return mIsPad;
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

        /**
         * true removes the module from the hidden set and false adds it. The last call for a
         * module wins. A null module throws when it is hidden.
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
         * Both the type list and the data URL are set in one call.
         */
        public Builder setSoundUrl(String typeUrl, String dataUrl) {
            config.soundTypeUrl = typeUrl;
            config.soundUrl = dataUrl;
            return this;
        }

        public Builder setResourceTypeUrl(String url) {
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

        public Builder setHideTemplate(boolean hide) {
            config.hideTemplate = hide;
            return this;
        }

        public Builder enableNewMV(boolean enable, String url) {
            config.enableNewMV = enable;
            config.newMVUrl = url;
            return this;
        }

        /**
         * The titling URL is stored as subUrl.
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
            // One URL serves stickers, backgrounds and the backup source. Call this before any
            // setter that needs those to differ.
            config.stickerUrl = url;
            config.backgroundUrl = url;
            config.backupUrl = url;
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

        /**
         * Stored as musicUrl, not in the cloud music fields.
         */
        public Builder setNewMusicUrl(String url) {
            config.musicUrl = url;
            return this;
        }

        /**
         * Each call replaces the authorization info with a new object built from the last five
         * arguments, in this order.
         */
        public Builder setNewCloudMusicUrl(String typeUrl, String dataUrl, String artist, String webSiteName,
                                           String webSite, String sign, String certificate) {
            config.newCloudMusicTypeUrl = typeUrl;
            config.newCloudMusicDataUrl = dataUrl;
            config.mCloudAuthorizationInfo = new CloudAuthorizationInfo(artist, webSiteName, webSite, sign, certificate);
            return this;
        }

        public Builder setEffectUrl(String url) {
            config.effectUrl = url;
            return this;
        }

        /**
         * Returns the Builder's own instance, not a copy. Setters called afterwards still change
         * it.
         */
        public UIConfiguration get() {
            return config;
        }
    }
}

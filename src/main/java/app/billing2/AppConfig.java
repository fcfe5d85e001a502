/*
 * Holds the app-wide video settings and pushes them into two SDK entry points: a base one reached
 * through BaseSdkEntry and a multi-track one reached through SdkEntry. initSdkConfiguration
 * creates the ConfigData on first use and registers the base editor and export settings. It then
 * calls initEditorConfiguration to register matching multi-track settings from the same
 * ConfigData. initCameraConfiguration reads that same config field and sets up cameras on both
 * entry points, so config must already be set, usually by initSdkConfiguration. One shared
 * instance is reached through getInstance, and preLoadData separately starts a multi-track sort
 * fetch.
 */
package app.billing2;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvaza.models.Watermark;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.api.manager.CameraConfiguration;
import com.dalrivio.deluxe.multitrack.api.SdkEntry;
import com.dalrivio.lite.R;
import com.dalrivio.publik.mvp.model.SortModel;
import com.melrilix.videoeditor.common.ConfigData;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import app.support.pack.PackProvider;

/**
 * All fields are public and the non-final ones are mutable, so any caller may replace config or
 * the sort models between calls to the init methods.
 */
public class AppConfig{
    /**
     * Kept as the application context, so the holder never keeps a caller's Activity alive. It is
     * used for string resources and for the review-period check.
     */
    public final Context appContext;
    /**
     * Every init method reads these settings. They stay null until initSdkConfiguration fills them
     * or a caller assigns them.
     */
    public ConfigData config;
    public SortModel sortModel;
    /**
     * Stays null until preLoadData runs, and each preLoadData call replaces the previous model.
     */
    public @Nullable com.dalrivio.deluxe.multitrack.mvp.model.SortModel multiTrackSortModel;
    /**
     * Marked volatile so that the double-checked locking in getInstance publishes a fully
     * constructed object to other threads.
     */
    public static volatile AppConfig instance;
    /**
     * Stores only the application context; config and both sort models start out null.
     */
    public AppConfig(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Builds a multi-track sort model for the given source, theme model and name and stores it on
     * appConfig, replacing any earlier one. The PreloadSortListener it is given is built from the
     * same appConfig and name.
     */
    public static void preLoadData(AppConfig appConfig, String cdn, String themeModel, String name) {
        // Logged at error priority, so the line shows even where lower log levels are filtered
        // out.
        Log.e("AppConfig", "preLoadData: " + name);
        appConfig.multiTrackSortModel = new com.dalrivio.deluxe.multitrack.mvp.model.SortModel(appConfig.appContext, cdn, themeModel, name, new PreloadSortListener(appConfig, name));
        // Starts the fetch as soon as the model is built; nothing the call returns is kept here.
        appConfig.multiTrackSortModel.getApiSortDirectly();
    }

    /**
     * Reads a text asset line by line and joins the lines with no separator, so an asset whose
     * lines are "{" and "}" comes back as "{}". On an IOException the stack trace is printed and
     * whatever was read so far is returned. If opening the asset fails, that is an empty string,
     * the same result an empty asset gives.
     */
    public static String readAssetText(Context context, String fileName){
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            // No charset is given to InputStreamReader, so the bytes are decoded with the platform
            // default.
            BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // The exception is printed and not rethrown, so callers never see I/O errors from this
            // method.
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
    /**
     * Creates the shared instance lazily. Only the context from the first call is used; later
     * calls return the same object whatever context they pass.
     */
    public static AppConfig getInstance(Context context) {
        // Fast path without locking once the instance exists.
        if (instance == null) {
            synchronized (AppConfig.class) {
                // Checked again under the lock so that two threads racing past the first check
                // still create only one instance.
                if (instance == null) {
                    // Either an Activity or an application context may be passed, because only the
                    // application context is kept.
                    instance = new AppConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }
    /**
     * Filled in when the object is constructed, before the constructor body runs, and passed
     * unchanged to both camera builders. Its contents are not read or interpreted here.
     */
    public final byte pack[] = PackProvider.getPack();
    /**
     * Registers camera settings with the base SDK service and then, through
     * initMultiTrackCameraConfiguration, with the multi-track one. config must be non-null,
     * because the first builder call reads config.enableMultiMerge. cameraUIType is passed
     * unchanged to both builders.
     */
    public void initCameraConfiguration(int cameraUIType) {
        CameraConfiguration.Builder builder = new CameraConfiguration.Builder();
        // Maps ConfigData fields one to one onto the builder, with two exceptions. Audio mute is
        // always off. The filter URL is config.resourceUrl only when enableCameraFilter is true;
        // otherwise an empty string is passed.
        builder.enableMultiMerge(config.enableMultiMerge)
                .enableMultiRecordSaveToAlbum(config.multiRecordSaveToAlbum)
                .setVideoMinTime(config.videoMinTime)
                .setVideoMaxTime(config.videoMaxTime)
                .useMultiShoot(config.useMultiShoot)
                .setCameraUIType(cameraUIType)
                .setSingleCameraSaveToAlbum(config.singleCameraSaveToAlbum)
                .setAudioMute(false)
                .enableFaceu(config.enableFaceu)
                .setPack(pack)
                .setDefaultRearCamera(config.defaultRearCamera)
                .enableAlbum(config.enableAlbum)
                .hideMV(config.hideMV)
                .hidePhoto(config.hidePhoto)
                .hideRec(config.hideRec)
                .setCameraMVMinTime(config.cameraMVMinTime)
                .setCameraMVMaxTime(config.cameraMVMaxTime)
                .enableFrontMirror(config.enableFrontMirror)
                .setOrientation(config.orientation)
                .enablePlayMusic(config.enablePlayMusic)
                .enableBeauty(config.enableBeauty)
                .setFilterUrl(config.enableCameraFilter ? config.resourceUrl : "");

        // Cloud music uses the static ConfigData type and data URLs, a fixed set of literal
        // strings and a signature string from resources. The same arguments are used in every
        // cloud music call in this file.
        builder.setCloudMusicUrl(
                ConfigData.cloudTypeUrl,
                ConfigData.cloudDataUrl,
                "Jordan Vale",
                "audionautix.com",
                "https://audionautix.com",
                appContext.getString(R.string.yunmusic_sign),
                "http://d.56show.com/accredit/accredit.jpg");
        // The base camera configuration is registered before the multi-track one below.
        BaseSdkEntry.getSdkService().initConfiguration(builder.get());


        // Called second, so both entry points get camera settings from the same config and
        // cameraUIType.
        initMultiTrackCameraConfiguration(cameraUIType);
    }

    /**
     * Same mapping as initCameraConfiguration, but on the multi-track builder and SdkEntry, with
     * no multi-merge setting. It also needs config to be non-null, and initCameraConfiguration
     * already calls it.
     */
    public void initMultiTrackCameraConfiguration(int cameraUIType) {
        com.dalrivio.deluxe.multitrack.manager.CameraConfiguration.Builder builder = new com.dalrivio.deluxe.multitrack.manager.CameraConfiguration.Builder();
        // The filter URL follows the same rule as the base camera: resourceUrl only when
        // enableCameraFilter is true.
        builder
                .setSingleCameraSaveToAlbum(config.multiRecordSaveToAlbum)
                .setVideoMinTime(config.videoMinTime)
                .setVideoMaxTime(config.videoMaxTime)
                .useMultiShoot(config.useMultiShoot)
                .setCameraUIType(cameraUIType)
                .setSingleCameraSaveToAlbum(config.singleCameraSaveToAlbum)
                .setAudioMute(false)
                .enableFaceu(config.enableFaceu)
                .setPack(pack)
                .setDefaultRearCamera(config.defaultRearCamera)
                .enableAlbum(config.enableAlbum)
                .hideMV(config.hideMV)
                .hidePhoto(config.hidePhoto)
                .hideRec(config.hideRec)
                .setCameraMVMinTime(config.cameraMVMinTime)
                .setCameraMVMaxTime(config.cameraMVMaxTime)
                .enableFrontMirror(config.enableFrontMirror)
                .setOrientation(config.orientation)
                .enablePlayMusic(config.enablePlayMusic)
                .enableBeauty(config.enableBeauty)
                .setFilterUrl(config.enableCameraFilter ? config.resourceUrl : "");

        builder.setCloudMusicUrl(
                ConfigData.cloudTypeUrl,
                ConfigData.cloudDataUrl,
                "Jordan Vale",
                "audionautix.com",
                "https://audionautix.com",
                appContext.getString(R.string.yunmusic_sign),
                "http://d.56show.com/accredit/accredit.jpg");
        // Registered on the multi-track service from SdkEntry, separately from the base service
        // set up earlier.
        SdkEntry.getSdkService().initConfiguration(builder.get());
    }
    /**
     * Builds the multi-track editor UI and export settings from the ConfigData argument, which
     * shadows the config field, and registers them on SdkEntry's service. initSdkConfiguration
     * calls it with the field's value, right after registering the base settings.
     */
    public void initEditorConfiguration(@NonNull ConfigData config) {
        com.dalrivio.deluxe.multitrack.manager.UIConfiguration.Builder builder = new com.dalrivio.deluxe.multitrack.manager.UIConfiguration.Builder();
        // Each show* flag controls the visibility of one editor or clip module. TRANSITION is the
        // only clip module forced visible whatever config says. The titling, font, special effect,
        // filter, transition and new music URLs all come from config.resourceUrl, and
        // setHideTemplate(true) is applied here only.
        builder.enableCollage(config.enableCollage)
                .enableCover(config.enableCover)
                .enableGraffiti(config.enableGraffiti)
                .enableSoundEffect(config.enableSoundEffect)
                .enableDewatermark(config.enableDewatermark)
                .enableDraft(config.enableDraft)                          //草稿箱

                .enableWizard(config.enableWizard)
                .enableAutoRepeat(config.enableAutoRepeat)
                .setVoiceLayoutType(config.voiceLayoutType)
                .setAlbumSupportFormat(config.albumSupportFormat)
                .setVideoProportion(config.videoProportion)

                .setMediaCountLimit(config.mediaCountLimit)
                .enableAlbumCamera(config.enableAlbumCamera)                 //相册 是否多次录制入口

                /*
                 * 设置 编辑和调色模块显示规格
                 * return this
                 * */
                .setEditAndExportModuleVisibility(
                        com.dalrivio.deluxe.multitrack.manager.UIConfiguration.EditAndExportModules.SOUNDTRACK,
                        config.showSoundtrack)
                .setEditAndExportModuleVisibility(
                        com.dalrivio.deluxe.multitrack.manager.UIConfiguration.EditAndExportModules.DUBBING,
                        config.showDubbing)
                .setEditAndExportModuleVisibility(
                        com.dalrivio.deluxe.multitrack.manager.UIConfiguration.EditAndExportModules.SOUND,
                        config.showSound)
                .setEditAndExportModuleVisibility(
                        com.dalrivio.deluxe.multitrack.manager.UIConfiguration.EditAndExportModules.MUSIC_MANY,
                        config.showMusicMany)
                .setEditAndExportModuleVisibility(
                        com.dalrivio.deluxe.multitrack.manager.UIConfiguration.EditAndExportModules.FILTER,
                        config.showFilter)
                .setEditAndExportModuleVisibility(
                        com.dalrivio.deluxe.multitrack.manager.UIConfiguration.EditAndExportModules.TITLING,
                        config.showTitling)
                .setEditAndExportModuleVisibility(
                        com.dalrivio.deluxe.multitrack.manager.UIConfiguration.EditAndExportModules.SPECIAL_EFFECTS,
                        config.showSpecialEffects)
                .setEffectUrl(ConfigData.aeUrl)
                .setEditAndExportModuleVisibility(
                        com.dalrivio.deluxe.multitrack.manager.UIConfiguration.EditAndExportModules.EFFECTS,
                        config.showEffects)

                .setEditAndExportModuleVisibility(
                        com.dalrivio.deluxe.multitrack.manager.UIConfiguration.EditAndExportModules.CLIP_EDITING,
                        config.showClipEditing)

                /*
                 * 设置 主编辑界面 单个资源片段 功能 显示规格
                 * return this
                 * */
                .setClipEditingModuleVisibility(
                        com.dalrivio.deluxe.multitrack.manager.UIConfiguration.ClipEditingModules.IMAGE_DURATION_CONTROL,
                        config.showImageDuration)
                .setClipEditingModuleVisibility(
                        com.dalrivio.deluxe.multitrack.manager.UIConfiguration.ClipEditingModules.EDIT,
                        config.showEdit)
                .setClipEditingModuleVisibility(
                        com.dalrivio.deluxe.multitrack.manager.UIConfiguration.ClipEditingModules.TRIM,
                        config.showTrim)
                .setClipEditingModuleVisibility(
                        com.dalrivio.deluxe.multitrack.manager.UIConfiguration.ClipEditingModules.VIDEO_SPEED_CONTROL,
                        config.showSpeed)
                .setClipEditingModuleVisibility(
                        com.dalrivio.deluxe.multitrack.manager.UIConfiguration.ClipEditingModules.SPLIT,
                        config.showSplit)
                .setClipEditingModuleVisibility(
                        com.dalrivio.deluxe.multitrack.manager.UIConfiguration.ClipEditingModules.COPY,
                        config.showCopy)
                .setClipEditingModuleVisibility(
                        com.dalrivio.deluxe.multitrack.manager.UIConfiguration.ClipEditingModules.PROPORTION,
                        config.showProportion)
                .setClipEditingModuleVisibility(
                        com.dalrivio.deluxe.multitrack.manager.UIConfiguration.ClipEditingModules.SORT,
                        config.showSort)
                .setClipEditingModuleVisibility(
                        com.dalrivio.deluxe.multitrack.manager.UIConfiguration.ClipEditingModules.TEXT,
                        config.showText)

                .setClipEditingModuleVisibility(
                        com.dalrivio.deluxe.multitrack.manager.UIConfiguration.ClipEditingModules.REVERSE,
                        config.showReverse)
                .setClipEditingModuleVisibility(
                        com.dalrivio.deluxe.multitrack.manager.UIConfiguration.ClipEditingModules.VOLUME,
                        config.showVolume)
                .setClipEditingModuleVisibility(
                        com.dalrivio.deluxe.multitrack.manager.UIConfiguration.ClipEditingModules.ROTATE,
                        config.showRotate)
                .setClipEditingModuleVisibility(
                        com.dalrivio.deluxe.multitrack.manager.UIConfiguration.ClipEditingModules.FLIPVERTICAL,
                        config.showFlipVertical)
                .setClipEditingModuleVisibility(
                        com.dalrivio.deluxe.multitrack.manager.UIConfiguration.ClipEditingModules.FLIPHORIZONTAL,
                        config.showFlipHorizontal)
                .setClipEditingModuleVisibility(
                        com.dalrivio.deluxe.multitrack.manager.UIConfiguration.ClipEditingModules.TRANSITION,
                        true)

                /*
                 * 设置 创建工程 界面新做的模板 链接位置
                 * return this
                 * */

                .setSoundUrl(ConfigData.cloudTypeUrl, ConfigData.cloudDataUrl)
                .setResourceTypeUrl(ConfigData.cloudTypeUrl)
                .setAEUrl(ConfigData.aeUrl)
                .enableLocalMusic(config.enableLocalMusic)
                .enableTitlingAndSpecialEffectOuter(config.enableTitlingAndSpecialEffectOuter).setHideTemplate(true)
                .enableNewMV(config.enableNewMV, config.resourceUrl)

                .setTitlingUrl(config.resourceUrl)
                .setFontUrl(config.resourceUrl)
                .setSpecialEffectsUrl(config.resourceUrl)
                .setFilterUrl(config.resourceUrl)
                .setTransitionUrl(config.resourceUrl)
                .setNewMusicUrl(config.resourceUrl).setNewCloudMusicUrl(
                ConfigData.cloudTypeUrl,
                ConfigData.cloudDataUrl,
                "Jordan Vale",
                "audionautix.com",
                "https://audionautix.com",
                appContext.getString(R.string.yunmusic_sign),
                "http://d.56show.com/accredit/accredit.jpg")
                .setSoundUrl(ConfigData.cloudTypeUrl, ConfigData.cloudDataUrl)
                .setEffectUrl(config.resourceUrl)
                .setResourceTypeUrl(ConfigData.cloudTypeUrl);
        com.dalrivio.deluxe.multitrack.manager.UIConfiguration configuration = builder.get();

        // Output is saved to DCIM/1MixVideo on external storage and to the album under the same
        // relative path, labelled with the app_name string. The video has a minimum side of 540,
        // bitrate 4 and 30 frames per second. A trailer from config.trailerPath is added with
        // duration 2, the import duration is 0 and the export size dialog is turned off. The image
        // watermark needs enableWatermark true and isInReviewPeriod false. A pro user, for whom
        // isInReviewPeriod returns true, therefore gets a null watermark path.
        com.dalrivio.deluxe.multitrack.manager.ExportConfiguration export = new com.dalrivio.deluxe.multitrack.manager.ExportConfiguration.Builder()
                .setSavePath(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/" + "1MixVideo").getAbsolutePath())
                .saveToAlbum(true)
                .setRelativePath(appContext.getString(com.tapjoy.sdk.R.string.app_name), Environment.DIRECTORY_DCIM + "/" + "1MixVideo")
                .setVideoMinSide(540)
                .setVideoBitRate(4f)
                .setVideoFrameRate(30)
                .setTrailerPath(config.trailerPath)
                .setTrailerDuration(2f)
                .setImportVideoDuration(0)
                // image watermark only when enabled and outside the review period
                .setWatermarkPath(config.enableWatermark && !ReviewPeriodChecker.getInstance(appContext).isInReviewPeriod() ? "asset://img_watermark.png" : null)
                .setWatermarkGravity(config.watermarkGravity)
                .setAdj(5,5)
                .setWatermarkShowMode(Watermark.MODE_DEFAULT)
                .enableTextWatermark(config.enableTextWatermark)
                .setTextWatermarkContent("Mix Video")
                .setTextWatermarkSize(10)
                .setTextWatermarkColor(-1)
                .setTextWatermarkShadowColor(0xFF000000)
                .useCustomExportGuide(true)
                .useExportVideoSizeDialog(false)
                .get();

        // When the service is null, neither configuration is registered and no error is raised.
        com.dalrivio.deluxe.multitrack.api.SdkService sdkService = SdkEntry.getSdkService();
        if (sdkService != null)
            sdkService.initConfiguration(export, configuration);
    }
    /**
     * Main editor setup. It creates ConfigData from the application context when none is set,
     * registers the base UI and export settings on BaseSdkEntry's service, and then registers the
     * multi-track ones through initEditorConfiguration. Once it returns, config is non-null, which
     * initCameraConfiguration relies on.
     */
    public void initSdkConfiguration() {
        // Created only once. An existing config, including one a caller assigned, is kept as it
        // is.
        if(config == null) {
            config = new ConfigData(appContext);
        }
        com.dalrivio.api.manager.UIConfiguration.Builder builder = new com.dalrivio.api.manager.UIConfiguration.Builder();
        // Same flag-to-module mapping as initEditorConfiguration, on the base builder and without
        // the template-hiding call. TRANSITION is again forced visible.
        builder.enableCollage(config.enableCollage)
                .enableCover(config.enableCover)
                .enableGraffiti(config.enableGraffiti)
                .enableSoundEffect(config.enableSoundEffect)
                .enableDewatermark(config.enableDewatermark)
                .enableDraft(config.enableDraft)                          //草稿箱

                .enableWizard(config.enableWizard)
                .enableAutoRepeat(config.enableAutoRepeat)
                .setVoiceLayoutType(config.voiceLayoutType)
                .setAlbumSupportFormat(config.albumSupportFormat)
                .setVideoProportion(config.videoProportion)

                .setMediaCountLimit(config.mediaCountLimit)
                .enableAlbumCamera(config.enableAlbumCamera)                 //相册 是否多次录制入口

                /*
                 * 设置 编辑和调色模块显示规格
                 * return this
                 * */
                .setEditAndExportModuleVisibility(
                        com.dalrivio.api.manager.UIConfiguration.EditAndExportModules.SOUNDTRACK,
                        config.showSoundtrack)
                .setEditAndExportModuleVisibility(
                        com.dalrivio.api.manager.UIConfiguration.EditAndExportModules.DUBBING,
                        config.showDubbing)
                .setEditAndExportModuleVisibility(
                        com.dalrivio.api.manager.UIConfiguration.EditAndExportModules.SOUND,
                        config.showSound)
                .setEditAndExportModuleVisibility(
                        com.dalrivio.api.manager.UIConfiguration.EditAndExportModules.MUSIC_MANY,
                        config.showMusicMany)
                .setEditAndExportModuleVisibility(
                        com.dalrivio.api.manager.UIConfiguration.EditAndExportModules.FILTER,
                        config.showFilter)
                .setEditAndExportModuleVisibility(
                        com.dalrivio.api.manager.UIConfiguration.EditAndExportModules.TITLING,
                        config.showTitling)
                .setEditAndExportModuleVisibility(
                        com.dalrivio.api.manager.UIConfiguration.EditAndExportModules.SPECIAL_EFFECTS,
                        config.showSpecialEffects)
                .setEffectUrl(ConfigData.aeUrl)
                .setEditAndExportModuleVisibility(
                        com.dalrivio.api.manager.UIConfiguration.EditAndExportModules.EFFECTS,
                        config.showEffects)

                .setEditAndExportModuleVisibility(
                        com.dalrivio.api.manager.UIConfiguration.EditAndExportModules.CLIP_EDITING,
                        config.showClipEditing)

                /*
                 * 设置 主编辑界面 单个资源片段 功能 显示规格
                 * return this
                 * */
                .setClipEditingModuleVisibility(
                        com.dalrivio.api.manager.UIConfiguration.ClipEditingModules.IMAGE_DURATION_CONTROL,
                        config.showImageDuration)
                .setClipEditingModuleVisibility(
                        com.dalrivio.api.manager.UIConfiguration.ClipEditingModules.EDIT,
                        config.showEdit)
                .setClipEditingModuleVisibility(
                        com.dalrivio.api.manager.UIConfiguration.ClipEditingModules.TRIM,
                        config.showTrim)
                .setClipEditingModuleVisibility(
                        com.dalrivio.api.manager.UIConfiguration.ClipEditingModules.VIDEO_SPEED_CONTROL,
                        config.showSpeed)
                .setClipEditingModuleVisibility(
                        com.dalrivio.api.manager.UIConfiguration.ClipEditingModules.SPLIT,
                        config.showSplit)
                .setClipEditingModuleVisibility(
                        com.dalrivio.api.manager.UIConfiguration.ClipEditingModules.COPY,
                        config.showCopy)
                .setClipEditingModuleVisibility(
                        com.dalrivio.api.manager.UIConfiguration.ClipEditingModules.PROPORTION,
                        config.showProportion)
                .setClipEditingModuleVisibility(
                        com.dalrivio.api.manager.UIConfiguration.ClipEditingModules.SORT,
                        config.showSort)
                .setClipEditingModuleVisibility(
                        com.dalrivio.api.manager.UIConfiguration.ClipEditingModules.TEXT,
                        config.showText)

                .setClipEditingModuleVisibility(
                        com.dalrivio.api.manager.UIConfiguration.ClipEditingModules.REVERSE,
                        config.showReverse)
                .setClipEditingModuleVisibility(
                        com.dalrivio.api.manager.UIConfiguration.ClipEditingModules.VOLUME,
                        config.showVolume)
                .setClipEditingModuleVisibility(
                        com.dalrivio.api.manager.UIConfiguration.ClipEditingModules.ROTATE,
                        config.showRotate)
                .setClipEditingModuleVisibility(
                        com.dalrivio.api.manager.UIConfiguration.ClipEditingModules.FLIPVERTICAL,
                        config.showFlipVertical)
                .setClipEditingModuleVisibility(
                        com.dalrivio.api.manager.UIConfiguration.ClipEditingModules.FLIPHORIZONTAL,
                        config.showFlipHorizontal)
                .setClipEditingModuleVisibility(
                        com.dalrivio.api.manager.UIConfiguration.ClipEditingModules.TRANSITION,
                        true)

                /*
                 * 设置 创建工程 界面新做的模板 链接位置
                 * return this
                 * */
                .enableNewMV(config.enableNewMV, config.resourceUrl)

                .setTitlingUrl(config.resourceUrl)
                .setFontUrl(config.resourceUrl)
                .setSpecialEffectsUrl(config.resourceUrl)
                .setFilterUrl(config.resourceUrl)
                .setTransitionUrl(config.resourceUrl)
                .setNewMusicUrl(config.resourceUrl)
                .setNewCloudMusicUrl(
                        ConfigData.cloudTypeUrl,
                        ConfigData.cloudDataUrl,
                        "Jordan Vale",
                        "audionautix.com",
                        "https://audionautix.com",
                        appContext.getString(R.string.yunmusic_sign),
                        "http://d.56show.com/accredit/accredit.jpg")
                .setSoundUrl(ConfigData.cloudTypeUrl, ConfigData.cloudDataUrl)
                .setEffectUrl(config.resourceUrl)
                .setResouceTypeUrl(ConfigData.cloudTypeUrl);
        // The sound, resource-type and AE URLs are set again after the chain; the first two repeat
        // values the chain already set.
        builder.setSoundUrl(ConfigData.cloudTypeUrl, ConfigData.cloudDataUrl);
        builder.setResouceTypeUrl(ConfigData.cloudTypeUrl);
        builder.setAEUrl(ConfigData.aeUrl);

        // The local music and outer titling and special effect flags are applied last, and then
        // get() builds the configuration.
        com.dalrivio.api.manager.UIConfiguration configuration = builder
                .enableLocalMusic(config.enableLocalMusic)
                .enableTitlingAndSpecialEffectOuter(config.enableTitlingAndSpecialEffectOuter).get();
        // The export settings match the multi-track ones except that no export size dialog setting
        // is given. The text watermark color -1 is 0xFFFFFFFF, opaque white, and its shadow is
        // opaque black.
        com.dalrivio.api.manager.ExportConfiguration export = new com.dalrivio.api.manager.ExportConfiguration.Builder()
                .setSavePath(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/" + "1MixVideo").getAbsolutePath())
                .saveToAlbum(true)
                .setRelativePath(appContext.getString(com.tapjoy.sdk.R.string.app_name), Environment.DIRECTORY_DCIM + "/" + "1MixVideo")
                .setVideoMinSide(540)
                .setVideoBitRate(4f)
                .setVideoFrameRate(30)
                .setTrailerPath(config.trailerPath)
                .setTrailerDuration(2f)
                .setImportVideoDuration(0)
                // image watermark only when enabled and outside the review period
                .setWatermarkPath(config.enableWatermark && !ReviewPeriodChecker.getInstance(appContext).isInReviewPeriod() ? "asset://img_watermark.png" : null)
                .setWatermarkGravity(config.watermarkGravity)
                .setAdj(5,5)
                .setWatermarkShowMode(Watermark.MODE_DEFAULT)
                .enableTextWatermark(config.enableTextWatermark)
                .setTextWatermarkContent("Mix Video")
                .setTextWatermarkSize(10)
                .setTextWatermarkColor(-1)
                .setTextWatermarkShadowColor(0xFF000000)
                .useCustomExportGuide(true)
                .get();

        // Registration is skipped without error when the base service is null.
        com.dalrivio.api.SdkService sdkService = BaseSdkEntry.getSdkService();
        if (sdkService != null)
            sdkService.initConfiguration(export, configuration);
        // Runs after the base registration with the now non-null config, so both editors are set
        // up from one ConfigData.
        initEditorConfiguration(config);
    }
}

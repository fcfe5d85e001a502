/*
 * Drives the main screen's editor setup around one ConfigData, which initialize restores from
 * shared preferences or getConfig creates lazily, and turns it into camera, editing-UI and export
 * settings for the SDK service. Most methods read the inherited view field and return early when
 * none is attached, while initCameraConfig and the config setters use config directly, so
 * initialize or getConfig must run first. Drafts load on an AsyncTask and only the first is shown.
 * Templates load through two chained callbacks ending in view.showTemplates. startBackgroundTasks
 * preloads remote resource lists at most once per day, then may download push resources.
 */
package com.melrilix.videoeditor.main.ui.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;

import android.os.AsyncTask;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.models.Watermark;
import com.dalrivio.ads.RewardUnlockController;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.api.SdkService;
import com.dalrivio.api.manager.CameraConfiguration;
import com.dalrivio.api.manager.ExportConfiguration;
import com.dalrivio.api.manager.UIConfiguration;
import com.dalrivio.deluxe.multitrack.api.IShortVideoInfo;
import com.dalrivio.deluxe.multitrack.api.SdkEntry;
import com.dalrivio.lite.R;
import com.dalrivio.publik.CommonConfigHost;
import com.dalrivio.deluxe.multitrack.model.ISortApi;
import com.dalrivio.publik.model.bean.DataBean;
import com.dalrivio.publik.model.bean.TypeBean;
import com.dalrivio.publik.mvp.model.ICallBack;
import com.dalrivio.publik.mvp.model.ListDataModel;
import com.dalrivio.publik.mvp.model.MoreMusicModel;
import com.dalrivio.publik.mvp.model.SortModel;
import com.dalrivio.publik.mvp.model.TransitionModel;
import com.dalrivio.publik.mvp.model.TypeDataModel;
import com.dalrivio.publik.net.BaseUrl;
import com.dalrivio.publik.utils.ModeDataUtils;
import com.dalrivio.publik.utils.SysAlertDialog;
import com.melrilix.videoeditor.common.ConfigData;

import app.support.ThLog;
import app.support.pack.PackProvider;
import app.mvp.presenter.BasePresenter;
import app.mvp.view.PresentableView;
import app.billing2.AppConfig;
import app.billing2.ReviewPeriodChecker;
import app.model.DraftItem;
import app.model.NotificationType;
import app.ui.contract.DraftDataView;
import app.ui.contract.ExportView;
import app.push.download.PushDownloadListener;
import app.prefs.AppPreferences;
import app.prefs.DateFormatUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainPresenter extends BasePresenter implements ExportView {

    /**
     * Class logger, created once when the class loads.
     */
    public static final ThLog logger = ThLog.forClass(MainPresenter.class);

    /**
     * The settings object every configuration method reads; null until getConfig or initialize
     * runs with a view attached, and replaced by initialize with the restored copy.
     */
    public ConfigData config;

    /**
     * Holds the SortModel from the latest preloadSorts call; each call replaces it, and the onSort
     * callback reads this field rather than a local.
     */
    public SortModel sortModel;

    /**
     * Resource pack handed to the camera builder; stays null until a view attaches.
     */
    public byte[] pack = null;


    @Override
    public void onViewAttached(PresentableView presentableView) {
        DraftDataView draftView = (DraftDataView) presentableView;
        // The pack is read when a view attaches and later passed to the camera builder, so
        // initCameraConfig expects a view to have been taken first.
        pack = PackProvider.getPack();
    }

    /**
     * 获取配置，未创建时新建
     */
    public final ConfigData getConfig() {
        // With no view there is no context to build from, so the current value, possibly null, is
        // returned unchanged.
        DraftDataView view = (DraftDataView) this.view;
        if (view == null) {
            return config;
        }

        // Created once and reused, so later calls return the same object that the setters and
        // builders share.
        if (config == null) {
            config = new ConfigData(view.getContext());
        }
        return config;
    }

    /**
     * 获取分类并预加载各分类的数据
     */
    public final void preloadSorts(String typeUrl, String sortUrl, final String sortTag) {
        // Only onSort acts; the success, failure and per-sort data callbacks do nothing. For each
        // sort returned, preLoad fetches its data under the same tag, so a tag such as "filter2"
        // with three sorts triggers three preloads. getApiSortDirectly, called after construction,
        // starts the sort request.
        sortModel = new SortModel(new SortModel.SortAndDataCallBack() {
            @Override
            public void onSuccess(List dataList) {

            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onData(List dataSize, String name) {
            }

            @Override
            public void onSort(ArrayList<ISortApi> sorts) {
                // A null or empty sort list preloads nothing.
                if (sorts != null && sorts.size() > 0) {
                    for (ISortApi sort : sorts) {
                        sortModel.preLoad(sort.getId(), sortTag);
                    }

                }


            }
        }, typeUrl, sortUrl, sortTag);
        //获取分类
        sortModel.getApiSortDirectly();
    }

    /**
     * 加载草稿并显示第一条
     */
    @Override
    public void loadDraft() {

        // Captured once so both AsyncTask callbacks use the view attached at call time.
        final DraftDataView view = (DraftDataView) this.view;
        if (view == null) {
            return;
        }

        new AsyncTask<Void, Void, Object>() {
            @Override
            public Object doInBackground(Void[] params) {

                // Runs on the background thread; a null list from the SDK becomes an empty list of
                // DraftItem wrappers.
                List<IShortVideoInfo> datas = SdkEntry.getDraftList(view.getContext());
                List<DraftItem> lists = new ArrayList<>();
                if (datas != null) {
                    for (IShortVideoInfo data : datas) {
                        lists.add(new DraftItem(data, false));
                    }
                }
                return lists;
            }

            @Override
            public void onPostExecute(Object result) {
                List<DraftItem> drafts = (List<DraftItem>) result;
                // With no drafts the view is not called at all; otherwise only the draft at index
                // 0 is shown.
                if (drafts == null || drafts.size() == 0) {
                    return;
                }
                view.showDraftDetail(drafts.get(0));
            }
        }.execute();
    }

    @Override
    public void cancelExport() {
        DraftDataView view = (DraftDataView) this.view;
        if (view == null) {
            return;
        }
        final Context context = view.getContext();
        // Cancelling an export only asks the reward-unlock controller for this context to sync its
        // data; no state in this presenter changes.
        RewardUnlockController.getInstance(context).syncData();
    }

    @Override
    public void setLocalMusicEnabled(boolean enabled) {
        // Writes straight to config, so getConfig or initialize must have set it, or this
        // throws a NullPointerException.
        config.enableLocalMusic = enabled;
    }

    /**
     * 配置拍摄参数
     */
    @Override
    public void initCameraConfig(int mode) {
        // Returns before touching config when no view is attached, since the cloud-music sign text
        // needs its context.
        DraftDataView view = (DraftDataView) this.view;
        if (view == null) {
            return;
        }
        // Each camera setting is copied from config, the camera UI type comes from mode, and audio
        // is never muted. The filter URL is config.resourceUrl only when enableCameraFilter is
        // true, otherwise an empty string.
        CameraConfiguration.Builder builder = new CameraConfiguration.Builder();
        builder.enableMultiMerge(config.enableMultiMerge);
        builder.enableMultiRecordSaveToAlbum(config.multiRecordSaveToAlbum);
        builder
                .setVideoMinTime(config.videoMinTime)
                .setVideoMaxTime(config.videoMaxTime)

                .useMultiShoot(config.useMultiShoot)
                .setCameraUIType(mode)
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

        // Cloud music uses the type and data URLs from ConfigData constants and a sign text read
        // from a string resource through the view's context.
        builder.setCloudMusicUrl(ConfigData.cloudTypeUrl, ConfigData.cloudDataUrl, "Jason Shaw",
                "audionautix.com", "https://audionautix.com",
                view.getContext().getString(R.string.yunmusic_sign),
                "http://d.56show.com/accredit/accredit.jpg");

        // The SDK service receives the camera configuration first; AppConfig is then told the mode
        // only when the context is non-null.
        BaseSdkEntry.getSdkService().initConfiguration(builder.get());

        final Context context = view.getContext();
        if (context != null) {
            AppConfig.getInstance(context).initMultiTrackCameraConfiguration(mode);
        }
    }

    @Override
    public void initialize() {
        DraftDataView view = (DraftDataView) this.view;
        if (view == null) {
            return;
        }

        // Settings persist in the private preference file "demo" under the key "CONFIG_DATA".
        final SharedPreferences preferences = view.getContext().getSharedPreferences(
                "demo", Context.MODE_PRIVATE);
        // getConfig() is evaluated first, so config already holds a ConfigData before
        // restoreObject runs; the field is then replaced with whatever restoreObject returns,
        // using ConfigData.CREATOR to rebuild it.
        config = SdkService.restoreObject(preferences,
                "CONFIG_DATA", getConfig(), ConfigData.CREATOR);
    }

    @Override
    public void loadTemplates() {
        DraftDataView view = (DraftDataView) this.view;
        if (view == null) {
            return;
        }
        // A blank AE URL in the SDK's UI config falls back to ModeDataUtils.APP_DATA.
        UIConfiguration uiConfig = BaseSdkEntry.getSdkService().getUIConfig();
        String AEUrl = TextUtils.isEmpty(uiConfig.mAEUrl) ? ModeDataUtils.APP_DATA
                : uiConfig.mAEUrl;
        // Loads templates whenever there is a data URL, which the fallback above always provides;
        // a missing type URL falls back to ModeDataUtils.TYPE_URL.
        if (!TextUtils.isEmpty(AEUrl)) {
            String typeUrl = TextUtils.isEmpty(uiConfig.mResTypeUrl) ? ModeDataUtils.TYPE_URL
                    : uiConfig.mResTypeUrl;

            // Starts a two-step load: the type list arrives in TypeListCallback, which requests
            // the data list for the first type, and that result reaches view.showTemplates.
            TypeDataModel typeDataModel = new TypeDataModel(new TypeListCallback(this, view, AEUrl));
            typeDataModel.getTypeList(typeUrl, "videoae", true);
        }
    }

    @Override
    public void setMediaCountLimit(int limit) {
        // Like setLocalMusicEnabled, this needs config to be non-null.
        config.mediaCountLimit = limit;
    }

    @Override
    public void setAlbumSupportFormat(int format) {
        // Stored only in config; it reaches the SDK when initSdkConfig next builds the UI
        // configuration.
        config.albumSupportFormat = format;
    }

    @Override
    public void initSdkConfig() {
        // Fetched before the view check; with no view attached getConfig returns the field as is
        // and the method then returns without using it.
        ConfigData config = getConfig();

        final DraftDataView view = (DraftDataView) this.view;
        if (view == null) {
            return;
        }
        // Each editing module and clip-editing tool is shown or hidden by its config flag, except
        // TRANSITION, which is always visible. setEffectUrl is given ConfigData.aeUrl here and is
        // called again below with the resource URL.
        UIConfiguration.Builder builder = new UIConfiguration.Builder()
                .enableCollage(config.enableCollage)
                .enableCover(config.enableCover)

                .enableGraffiti(config.enableGraffiti)
                .enableSoundEffect(config.enableSoundEffect)

                .enableDewatermark(config.enableDewatermark)
                .enableDraft(config.enableDraft)
                .enableWizard(config.enableWizard)
                .enableAutoRepeat(config.enableAutoRepeat)
                .setVoiceLayoutType(config.voiceLayoutType)
                .setAlbumSupportFormat(config.albumSupportFormat)
                .setVideoProportion(config.videoProportion)
                .setMediaCountLimit(config.mediaCountLimit)
                .enableAlbumCamera(config.enableAlbumCamera)
                .setEditAndExportModuleVisibility(UIConfiguration.EditAndExportModules.SOUNDTRACK, config.showSoundtrack)
                .setEditAndExportModuleVisibility(UIConfiguration.EditAndExportModules.DUBBING, config.showDubbing)
                // 增加音效Module
                .setEditAndExportModuleVisibility(UIConfiguration.EditAndExportModules.SOUND, config.showSound)
                .setEditAndExportModuleVisibility(UIConfiguration.EditAndExportModules.MUSIC_MANY, config.showMusicMany)
                .setEditAndExportModuleVisibility(UIConfiguration.EditAndExportModules.FILTER, config.showFilter)
                .setEditAndExportModuleVisibility(UIConfiguration.EditAndExportModules.TITLING, config.showTitling)
                .setEditAndExportModuleVisibility(UIConfiguration.EditAndExportModules.SPECIAL_EFFECTS, config.showSpecialEffects)
                .setEffectUrl(ConfigData.aeUrl)
                .setEditAndExportModuleVisibility(UIConfiguration.EditAndExportModules.EFFECTS, config.showEffects)
                .setEditAndExportModuleVisibility(UIConfiguration.EditAndExportModules.CLIP_EDITING, config.showClipEditing)
                .setClipEditingModuleVisibility(UIConfiguration.ClipEditingModules.IMAGE_DURATION_CONTROL, config.showImageDuration)
                .setClipEditingModuleVisibility(UIConfiguration.ClipEditingModules.EDIT, config.showEdit)
                .setClipEditingModuleVisibility(UIConfiguration.ClipEditingModules.TRIM, config.showTrim)
                .setClipEditingModuleVisibility(UIConfiguration.ClipEditingModules.VIDEO_SPEED_CONTROL, config.showSpeed)
                .setClipEditingModuleVisibility(UIConfiguration.ClipEditingModules.SPLIT, config.showSplit)
                .setClipEditingModuleVisibility(UIConfiguration.ClipEditingModules.COPY, config.showCopy)
                .setClipEditingModuleVisibility(UIConfiguration.ClipEditingModules.PROPORTION, config.showProportion)
                .setClipEditingModuleVisibility(UIConfiguration.ClipEditingModules.SORT, config.showSort)
                .setClipEditingModuleVisibility(UIConfiguration.ClipEditingModules.TEXT, config.showText)
                .setClipEditingModuleVisibility(UIConfiguration.ClipEditingModules.REVERSE, config.showReverse)
                .setClipEditingModuleVisibility(UIConfiguration.ClipEditingModules.VOLUME, config.showVolume)
                .setClipEditingModuleVisibility(UIConfiguration.ClipEditingModules.ROTATE, config.showRotate)
                .setClipEditingModuleVisibility(UIConfiguration.ClipEditingModules.FLIPVERTICAL, config.showFlipVertical)
                .setClipEditingModuleVisibility(UIConfiguration.ClipEditingModules.FLIPHORIZONTAL, config.showFlipHorizontal)
                .setClipEditingModuleVisibility(UIConfiguration.ClipEditingModules.TRANSITION, true);

        // Re-reads the same view field checked above before adding the resource URLs.
        DraftDataView view1 = (DraftDataView) this.view;
        if (view1 != null) {
            // Every remote resource list, from MV to fonts, filters and effects, points at the
            // single config.resourceUrl base.
            String baseUrl = config.resourceUrl;
            builder.enableNewMV(config.enableNewMV, baseUrl)
                    .setTitlingUrl(baseUrl)
                    .setFontUrl(baseUrl)
                    .setSpecialEffectsUrl(baseUrl)
                    .setFilterUrl(baseUrl)
                    .setTransitionUrl(baseUrl)
                    .setNewMusicUrl(baseUrl)

                    .setNewCloudMusicUrl(ConfigData.cloudTypeUrl, ConfigData.cloudDataUrl, "Jason Shaw",
                            "audionautix.com", "https://audionautix.com",
                            view1.getContext().getString(R.string.yunmusic_sign),
                            "http://d.56show.com/accredit/accredit.jpg")

                    .setSoundUrl(ConfigData.cloudTypeUrl, ConfigData.cloudDataUrl)
                    .setEffectUrl(baseUrl)
                    .setResouceTypeUrl(ConfigData.cloudTypeUrl);
        }
        // The sound and resource type URLs repeat the values set inside the block, so they are set
        // even when that block is skipped; the AE URL comes from the ConfigData constant.
        builder.setSoundUrl(ConfigData.cloudTypeUrl, ConfigData.cloudDataUrl);
        builder.setResouceTypeUrl(ConfigData.cloudTypeUrl);
        builder.setAEUrl(ConfigData.aeUrl);
        // Local music and outer titling flags are applied last, just before get() builds the UI
        // configuration.
        UIConfiguration uiConfig = builder
                .enableLocalMusic(config.enableLocalMusic).enableTitlingAndSpecialEffectOuter(config.enableTitlingAndSpecialEffectOuter).get();


        // Exports go under the DCIM/1MixVideo folder of external storage, and the same folder with
        // the app name is given as the relative path for album saving.
        File mp4Dir = new File(Environment.getExternalStorageDirectory(),
                Environment.DIRECTORY_DCIM + "/" + "1MixVideo");

        // Fixed export settings: shorter side 540, bit rate 4.0, 30 fps, trailer 2.0 seconds,
        // import duration 0. The image watermark path is set only when enableWatermark is true and
        // the review-period check is false; for example, with the watermark enabled during the
        // review period the path is null. The text watermark reads "Mix Video" in white at size 10
        // with a black shadow, used when enableTextWatermark is set.
        ExportConfiguration exportConfig = new ExportConfiguration.Builder()
                .setSavePath(mp4Dir.getAbsolutePath())
                .saveToAlbum(true).setRelativePath(view.getContext()
                        .getString(com.tapjoy.sdk.R.string.app_name), Environment.DIRECTORY_DCIM + "/" + "1MixVideo")
                .setVideoMinSide(540)
                .setVideoBitRate(4.0)
                .setVideoFrameRate(30)
                .setTrailerPath(config.trailerPath)
                .setTrailerDuration(2.0f)
                .setImportVideoDuration(0.0f)
                .setWatermarkPath(config.enableWatermark && !ReviewPeriodChecker.getInstance(view.getContext()).isInReviewPeriod() ? "asset://img_watermark.png" : null)
                .setWatermarkGravity(config.watermarkGravity)
                .setAdj(5, 5).setWatermarkShowMode(Watermark.MODE_DEFAULT)
                .enableTextWatermark(config.enableTextWatermark)
                .setTextWatermarkContent("Mix Video")
                .setTextWatermarkSize(10)
                .setTextWatermarkColor(Color.WHITE)
                .setTextWatermarkShadowColor(Color.BLACK)
                .useCustomExportGuide(true)
                .get();
        // Export and UI configurations are applied together, and only when an SDK service is
        // present.
        SdkService sdkService = BaseSdkEntry.getSdkService();
        if (sdkService != null) {
            sdkService.initConfiguration(exportConfig, uiConfig);
        }


        // AppConfig receives the same ConfigData instance read at the start of this method.
        final Context context = view.getContext();
        if (context != null) {
            AppConfig.getInstance(context).initEditorConfiguration(this.config);
        }
    }


    /**
     * 预加载网络资源
     */
    @Override
    public void startBackgroundTasks() {
        DraftDataView view = (DraftDataView) this.view;
        if (view == null) {
            return;
        }

        final Context context = view.getContext();
        // If the stored last-update time falls on the same day as now, per
        // DateFormatUtils.isSameDay, nothing below runs, including the push download.
        if (DateFormatUtils.isSameDay(AppPreferences
                .getLastUpdateWebDataTime(context), System
                .currentTimeMillis())) {
            return;
        }

        // The time is stamped before any request starts, so a failed preload is not repeated until
        // the next day.
        AppPreferences.setLastUpdateWebDataTime(context, System.currentTimeMillis());

        // All preload URLs come from the UI configuration the SDK service currently holds.
        UIConfiguration uiConfig = BaseSdkEntry.getSdkService().getUIConfig();
        String typeUrl = TextUtils.isEmpty(uiConfig.mResTypeUrl) ? ModeDataUtils.TYPE_URL
                : uiConfig.mResTypeUrl;

        // Built with a null callback, so the type list result is not handled here.
        TypeDataModel typeDataModel = new TypeDataModel(null);
        typeDataModel.getTypeList(typeUrl, "videoae", true);
        // Each preloadSorts call builds a new SortModel and replaces the sortModel field; mvae2,
        // stickers, filter2, specialeffects and sub_title are passed as the sort tags.
        preloadSorts(uiConfig.mResTypeUrl, uiConfig.filterUrl, "mvae2");
        // 预加载音乐
        MoreMusicModel musicModel = new MoreMusicModel(null);
        // 预加载音乐的分类
        musicModel.getSoundTypeDirectly(uiConfig.soundTypeUrl, "audio");
        // 预加载新的音乐的分类
        musicModel.getSoundTypeDirectly(uiConfig.newCloudMusicTypeUrl,
                "cloud_music");
        // 预加载转场
        TransitionModel transitionModel = new TransitionModel();
        // Transitions preload from the resource type URL and transition URL, with a null third
        // argument.
        transitionModel.initData(uiConfig.mResTypeUrl, uiConfig.transitionUrl, null);
        // 预加载贴纸
        preloadSorts(uiConfig.soundTypeUrl, uiConfig.stickerUrl, "stickers");
        // 滤镜
        preloadSorts(uiConfig.mResTypeUrl, uiConfig.filterUrl, "filter2");
        // 特效
        preloadSorts(uiConfig.mResTypeUrl, uiConfig.getEffectUrl(),
                "specialeffects");
        // 字体
        preloadSorts(uiConfig.subUrl, uiConfig.fontUrl, "sub_title");

        if (view != null) {
            // On the staging server the daily check below is skipped, so the push resource
            // downloads on every call that gets this far.
            final boolean disable = CommonConfigHost.doesUseStagingServer(view.getContext());
            // 使用测试服务器时不判断，每次都下载
            if (!disable) {
                // Compares now with the stored push-source time; the same day ends the method
                // without downloading.
                long lastTime = System.currentTimeMillis();
                long time = AppPreferences.getLastUpdatePushSourceTime(view.getContext());
                if (DateFormatUtils.isSameDay(lastTime, time))
                    return;
            }

            String url = BaseUrl.getInstance(view.getContext()).getPushUrl();
            // The URL's hashCode is passed alongside the URL itself, and the target path is the
            // resource file for NotificationType.PUSH.
            DownLoadUtils downLoad = new DownLoadUtils(view.getContext(), url.hashCode(),
                    url, DateFormatUtils.getResourceFile(view.getContext(),
                    NotificationType.PUSH).getAbsolutePath());
            // PushDownloadListener receives this presenter and the view to handle the result.
            downLoad.DownFile(new PushDownloadListener(this, view));
        }
    }


    /**
     * Inner callback for the first step of loadTemplates; it keeps the view and the AE URL so the
     * second request can be made once the types arrive.
     */
    public class TypeListCallback implements ICallBack<TypeBean> {

        public final String url;
        public final DraftDataView view;

        public TypeListCallback(MainPresenter presenter, DraftDataView view, String AEUrl) {
            this.view = view;
            url = AEUrl;
        }

        @Override
        public void onSuccess(List<TypeBean> typeDataList) {
            ListDataModel dataModel = new ListDataModel(new DataListCallback(this));
            // Only the first type's list is loaded; an empty type list is handled as a failure.
            if (typeDataList.isEmpty()) {
                onFailed();
                return;
            }
            // Requests the "videoae" data list at the AE URL for the first type's id; the result
            // goes to DataListCallback.
            dataModel.getList(url, "videoae", typeDataList.get(0).getId(), true);
        }

        @Override
        public void onFailed() {
            // A failed or empty type list closes the loading dialog; the view is not told.
            SysAlertDialog.cancelLoadingDialog();
        }

        /**
         * Final step of the template chain; it reaches the view through the enclosing
         * TypeListCallback.
         */
        public class DataListCallback implements ICallBack<DataBean> {
            public final TypeListCallback typeListCallback;

            public DataListCallback(TypeListCallback typeListCallback) {
                this.typeListCallback = typeListCallback;
            }

            @Override
            public void onSuccess(List<DataBean> templates) {
                // Passes the template list to the view unchanged.
                typeListCallback.view.showTemplates(templates);
            }

            @Override
            public void onFailed() {
            }
        }

    }


    /**
     * Returns the field directly, without the lazy creation getConfig does, so it can be null.
     */
    @Override
    public ConfigData getConfigData() {
        return config;
    }

}

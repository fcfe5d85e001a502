/*
 * Loads one ad placement by trying an ordered array of providers, falling back to the next one
 * until a provider reports success or all have failed. loadAd resets the status flags, installs a
 * PresenterEvents as adCallback and calls loadAdOfIndex. loadAdOfIndex asks the subclass to attach
 * its callback (setProviderCallback) and then start the load (loadProvider). Provider events come
 * back through PresenterEvents, which updates the shared flags, forwards to the listener in
 * callback, records tracking events and notifies AdLifecycleDispatcher. In one-provider mode
 * getCurrentProvider answers providers[0], and a failure ends the load instead of advancing
 * providerIndex. destroy releases every provider and makes later loadAd calls fail at once.
 */
package ads.presenter;

import app.ext.data.analytics.AdAnalytics;
import app.support.ThLog;
import ad.core.AdConfigHelper;
import ad.core.AdConfigPair;
import ad.core.AdLifecycleDispatcher;
import ad.core.AdShowPolicyHelper;
import g.r.a.r.adconfig.AdConfigManager;
import g.r.a.r.adconfig.AdPreferences;
import g.r.a.r.adconfig.ConfiguredAdShowTracker;
import app.adprovider.AdProviderInfo;
import ads.listener.AdListener2;
import ad.provider.AdProvider;
import common.config.ConfigSection;
import app.support.common.tracking.EventTracker;
import com.appkit.common.utils.StringArrayHelper;
import app.fgservice.DeviceUtils;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.widget.Toast;

import androidx.annotation.MainThread;

import java.util.HashMap;
import java.util.Objects;

/**
 * 所有广告的展示类，继承自当前的展示类型
 */
public abstract class AdPresenter<PresenterCallback extends AdListener2> implements AdLifecycle<PresenterCallback> {

    public static final ThLog LOG = new ThLog(ThLog.decrypt(""));

    /**
     * Holds context.getApplicationContext() rather than the caller's context, so a presenter that
     * outlives an Activity does not keep that Activity alive.
     */
    public final Context appContext; //上下文注意泄露问题
    public AdProviderInfo presenterInfo; //提供商信息
    /**
     * Ordered fallback list that providerIndex walks from 0 during a load; getCurrentProvider logs
     * and returns null when it is null or empty.
     */
    public final AdProvider[] providers; //当前的提供商信息

    /**
     * 当前使用的广告提供商的下标
     */
    public int providerIndex;

    /**
     * 广告加载状态
     * {@link AdPresenter}只有以下五种状态
     * loaded   loading  loadFailed    shown     scenario
     * true     any      any           any       loaded
     * false    true     false         any       loading
     * false    false    true          any       loadFailed
     * false    false    false         true      shown
     * false    false    false         false     new
     */
    public volatile boolean loaded;
    public volatile boolean loading;
    public volatile boolean loadFailed;
    /**
     * shown is set only by onAdShown and cleared by loadAd; the load and show-failure callbacks
     * leave it untouched.
     */
    public volatile boolean shown;

    //当前显示的页面，是否显示了toast
    public boolean toastShown;
    //此展示类型是否启用了一次仅仅使用一个providers
    public final boolean oneProviderMode;

    //加载当前的广告的开始时间
    public long requestStartTime;
    //提供给广告提供商的回调
    public AdCallback adCallback;
    //监听对应的广告回调接口
    public PresenterCallback callback;
    // Set by a mediation network's custom event that runs this presenter inside its own ad
    public boolean fromMediation;

    // 为提供商设置回调
    public abstract boolean setProviderCallback(AdProvider adProvider);
    //加载具体的提供商
    public abstract void loadProvider(Context context,AdProvider adProvider);

    /**
     * OneProviderModeEnabled is read once here and stays fixed for the presenter's life, even
     * across changePresenter; it is false when AdConfigHelper finds no config.
     */
    public AdPresenter(Context context, AdProviderInfo presenterInfo, AdProvider[] providers) {
        this.appContext = context.getApplicationContext();
        this.presenterInfo = presenterInfo;
        this.providers = providers;
        AdConfigPair adConfigPair = AdConfigHelper.getAdConfig(presenterInfo.placementId, presenterInfo.displayName, presenterInfo.mvpEnabled);
        oneProviderMode = (adConfigPair == null) ? false : adConfigPair.getBoolean("OneProviderModeEnabled", false);
        LOG.debug("mOneProviderModeEnabled: " + oneProviderMode + ", AdPresenter: " + presenterInfo.toString());
    }
    //显示Toast吗？如果当前的广告没有加载的话就不展示
    public static void showToastIfNeeded(AdPresenter adPresenter) {
        // toastShown is cleared only by loadAd, so this normally acts once per load. The flag is
        // set even when the preference is off. An unloaded presenter returns before setting it, so
        // a later call can still show the toast.
        if (adPresenter.toastShown) {
            return;
        }
        //当前的toast是否展示了？如果没有展示过的话，就可以展示
        if (AdPreferences.getBoolean(adPresenter.appContext, "show_toast_when_show_ad", false)) {
            //如果当前的广告为空的话，不需要展示
            if (adPresenter.getLoadedProvider() == null) {
                return;
            }
            Toast.makeText(adPresenter.appContext,
                    adPresenter.presenterInfo + ", " + adPresenter.getLoadedProvider().getAdConfig(),
                    Toast.LENGTH_LONG).show();
        }
        adPresenter.toastShown = true;
    }

    /**
     * 销毁当前的广告
     */
    @Override
    public void destroy(Context context) {
        // Each provider is destroyed and adCallback is dropped; destroyed then makes loadAd fail,
        // and makes a pending LoadedCallbackTask or ToastShowTask do nothing.
        if (providers != null) {
            for (AdProvider adProvider : providers) {
                adProvider.destroy(context);
            }
        }
        //标识销毁
        this.destroyed = true;
        this.adCallback = null;
    }

    /**
     * Enters the loadFailed row of the state table, then notifies the listener, the tracker and
     * AdLifecycleDispatcher in that order. It is reached when every provider failed, on any
     * failure in one-provider mode, and on loadAd's early exits.
     */
    public final void onLoadFailed(String errorMessage) {
        loadFailed = true;
        loading = false;
        loaded = false;

        if (callback != null) {
            callback.onAdFailedToLoad(errorMessage);
        }
        //当前广告记载失败的打点
        trackEvent("ad_pre_load_error");
        //通知生命周期管理：当前广告加载失败
        AdLifecycleDispatcher.getInstance().onAdLoadError(presenterInfo);
    }
    //根据新的presenter信息更新当前对象
    public void changePresenter(Context context, AdProviderInfo presenterInfo) {
        // Only the current provider receives the new ProviderExtra and scene; other providers keep
        // what they were given earlier.
        LOG.debug("Change adPresenterStr from " + this.presenterInfo + "" + presenterInfo);
        this.presenterInfo = presenterInfo;

        //更新提供商的相关信息
        AdProvider adProvider = getCurrentProvider();
        if(adProvider !=null){
            setProviderExtra(adProvider);
        }
    }
    //获取当前的广告提供商信息
    public AdProvider getCurrentProvider(){
        // Returns null instead of throwing for a missing array or an index past the end, e.g.
        // providerIndex 3 with 3 providers after every fallback failed, so callers must handle
        // null.
        if (providers != null && providers.length > 0) {
            if(oneProviderMode){
                return providers[0];
            }else{
                if (providerIndex >= providers.length) {
                    LOG.error("AdProviderIndex overflowed", null);
                    return null;
                }
                return providers[providerIndex];
            }
        } else {
            //当前没有广告提供商
            LOG.error("AdProviders is null", null);
            return null;
        }
    }
    //获取当前已经加载的广告，当前广告必须是已经加载的
    public AdProvider getLoadedProvider(){
        // Gives a provider only while the loaded flag is true; after a load or show failure it
        // returns null.
        if (!loaded) {
            LOG.warn("Is not loaded", null);
            return null;
        }else{
            return getCurrentProvider();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    //是否已经销毁
    public boolean destroyed;
    /**
     * 加载广告
     */
    @MainThread
    public void loadAd(final Context context) {
        LOG.debug("loadAd, AdPresenterStr: " + presenterInfo);
        // Stamped before the early returns, so onAdLoaded measures from the latest loadAd call;
        // elapsedRealtime is monotonic and ignores wall-clock changes.
        requestStartTime = SystemClock.elapsedRealtime();
        //判断是否是已经销毁了？
        if (destroyed) {
            LOG.warn("Is destroyed already. just return", null);
            onLoadFailed("Already destroyed");
            return;
        }

        //判断当前广告是否允许加载
        if (!AdShowPolicyHelper.shouldShowOnLoad(presenterInfo)) {
            LOG.error("Should not load", null);
            onLoadFailed("Should not load");
            return;
        }
        //接收到的广告提供商回调
        adCallback = new PresenterEvents(context);
        //判断当前的adPresenter是否已经在加载内容了
        if (loading) {
            // adCallback is replaced even while a load is in flight, so events a subclass forwards
            // through adCallback reach a PresenterEvents holding the newest context.
            LOG.debug("Is loading ad, wait for the loading");
            return;
        }
        // 已经加载过的话，直接回调 onAdLoaded
        if (isLoaded()) {
            LOG.debug("Already loaded. Just call the onAdLoaded of the Presenter callback");
            // Posting through a Handler delivers onAdLoaded after loadAd returns, as a real load
            // would; LoadedCallbackTask rechecks destroyed and loaded when it runs.
            if (callback != null && providers[providerIndex] != null) {
                new Handler().post(new LoadedCallbackTask(this));
            }
            return;
        }
        // Clearing these enters the loading row of the state table, and clearing toastShown lets
        // the debug toast appear once for this new load.
        loaded = false;
        loading = true;
        loadFailed = false;
        shown = false;
        toastShown = false;
        //尝试循环遍历所有的广告
        providerIndex = 0;
        trackEvent("");
        //通知生命周期管理：开始加载广告
        AdLifecycleDispatcher.getInstance().onAdRequest(presenterInfo);
        // Starts the fallback chain at provider 0 with no error message; with an empty array,
        // loadAdOfIndex fails at once and reports a null message.
        loadAdOfIndex(context,providerIndex,null);
    }
    //尝试顺序遍历记载广告
    public final void loadAdOfIndex(Context context,int index,String errorMessage){
        // Each failed provider advances providerIndex and re-enters here, so errorMessage carries
        // the last provider's error. onLoadFailed reports it once the index passes the end, e.g.
        // index 2 with 2 providers ends the chain.
        LOG.debug("==> loadAdOfIndex: " + index);
        if(index<0){
            throw new IllegalArgumentException("Argument index should not be negative. Index: " + index);
        }
        if(index>=providers.length){
            //所有提供商都已尝试过，没有加载成功的
            LOG.warn("All providers has been tried to load, no one succeeded. AdPresenter: " + presenterInfo, null);
            onLoadFailed(errorMessage);
            return;
        }
        final AdProvider adProvider = providers[index];
        //子类的实现其他逻辑
        if (!setProviderCallback(adProvider)) {
            //如果当前需要启动One模式，直接提示错误信息
            if(!oneProviderMode) {
                //尝试加载下一个广告
                AdProvider currentProvider = getCurrentProvider();
                // In fallback mode a provider the subclass refuses is destroyed and skipped, and
                // this message becomes the pending error for the next index.
                if(currentProvider != null) {
                    currentProvider.destroy(context);
                    //如果失败了就从下一次开始更新当前的数据
                    providerIndex++;
                    loadAdOfIndex(context,providerIndex,"Failed to set ad provider callback");
                }
            }else{
                LOG.error("Failed to set ad provider callback. AdPresenter: " + presenterInfo, null);
                onLoadFailed("Failed to set ad provider callback");
            }
            return;
        }
        // ProviderExtra and the scene id are applied before loadProvider, so the provider loads
        // with this placement's settings.
        setProviderExtra(adProvider);
        //加载当前选中的广告
        loadProvider(context, adProvider);
    }

    /**
     * 释放当前的提供商并尝试加载下一个
     */
    private void tryLoadNextAdProvider(Context context,String errorMessage) {
        //获取当前提供商
        AdProvider adProvider = getCurrentProvider();
        // Shared by onAdFailedToLoad and onAdRejected in fallback mode; when getCurrentProvider
        // returns null because the index is already past the end, nothing further happens.
        if(adProvider != null) {
            adProvider.destroy(context);
            //如果失败了就从下一次开始更新当前的数据
            providerIndex++;
            loadAdOfIndex(context,providerIndex,errorMessage);
        }
    }
    //设置广告提供商的额外配置
    public final void setProviderExtra(AdProvider adProvider){
        if(adProvider ==null){
            return;
        }
        // 从配置中获取 ProviderExtra
        ConfigSection configValue;
        // When both configs exist, the primary config is used if it has a ProviderExtra key,
        // otherwise the fallback config; with only a primary config, its child is used. The scene
        // id is set even when no ProviderExtra was found.
        AdConfigPair adConfigPair = AdConfigHelper.getAdConfig(presenterInfo.placementId, presenterInfo.displayName,
                presenterInfo.mvpEnabled);
        if (adConfigPair == null) {
            configValue = null;
        } else if (adConfigPair.fallbackConfig == null) {
            configValue = AdConfigHelper.getChild(adConfigPair.primaryConfig, "ProviderExtra");
        } else {
            boolean hasKey = adConfigPair.primaryConfig.json.has("ProviderExtra");
            if (!hasKey) {
                configValue = AdConfigHelper.getChild(adConfigPair.fallbackConfig, "ProviderExtra");
            } else {
                configValue = AdConfigHelper.getChild(adConfigPair.primaryConfig, "ProviderExtra");
            }
        }
        if (configValue != null) {
            adProvider.setSceneConfig(configValue);
            LOG.debug("Set provider extra : " + configValue);
        }
        adProvider.setScene(presenterInfo.placementId);
    }

    /**
     * 记录广告的打点
     */
    public final void trackEvent(String eventName) {
        //采集的网络条件
        boolean trackWithoutNetwork = false;
        // Events go out only while the network is available, unless TrackWithoutNetwork is set.
        // Two independent events can result. One is eventName_placementId when the placement is in
        // TrackAdPresenterList. The other is eventName_typeLabel when
        // TrackAdPresenterByTypeEnabled is on. E.g. ad_pre_impression for placement X of type
        // Interstitial with both enabled sends ad_pre_impression_X and
        // ad_pre_impression_Interstitial.
        ConfigSection globalConfig = AdConfigHelper.getGlobalConfig();
        if (globalConfig != null) {
            trackWithoutNetwork = globalConfig.getBoolean("TrackWithoutNetwork", false);
        }
        if (trackWithoutNetwork ? true : DeviceUtils.isNetworkAvailable(this.appContext)) {
            AdConfigManager adConfigManager = AdConfigManager.getInstance();
            AdProviderInfo info = this.presenterInfo;
            adConfigManager.checkInitialized();
            // After checkInitialized, the cast and requireNonNull throw if the manager's
            // dataProvider is missing or of another type, so tracking stops there.
            Objects.requireNonNull((ConfiguredAdShowTracker) adConfigManager.dataProvider);
            // 根据配置文件判断是否需要采集
            boolean trackAdPresenter = false;
            ConfigSection globalConfig2 = AdConfigHelper.getGlobalConfig();
            if (globalConfig2 != null) {
                String[] list = globalConfig2.getStringArray("TrackAdPresenterList", null);
                if(list != null){
                    // ALL counts only as the sole entry; a list like ALL plus another placement is
                    // matched by placement id alone.
                    trackAdPresenter = (list.length == 1 && list[0].equals("ALL"))
                            || StringArrayHelper.contains(list, info.placementId);
                }
            }
            // 记录事件
            if (trackAdPresenter) {
                EventTracker.getInstance().trackEvent(eventName + "_" + this.presenterInfo.placementId, null);
            }
            AdConfigManager adConfigManager2 = AdConfigManager.getInstance();
            adConfigManager2.checkInitialized();
            Objects.requireNonNull((ConfiguredAdShowTracker) adConfigManager2.dataProvider);
            boolean trackAdPresenterByType = false;
            ConfigSection globalConfig3 = AdConfigHelper.getGlobalConfig();
            if (globalConfig3 != null) {
                trackAdPresenterByType = globalConfig3.getBoolean("TrackAdPresenterByTypeEnabled", false);
            }
            if (trackAdPresenterByType) {
                EventTracker.getInstance().trackEvent(eventName + "_" + this.presenterInfo.adType.label, null);
            }
        }
    }

    // 接收广告提供商回调的实现
    public class PresenterEvents implements AdCallback {
        /**
         * Exposes the outer presenter so that tasks holding only this events object, such as
         * ToastShowTask, can reach its state.
         */
        public final AdPresenter<PresenterCallback> adPresenter = AdPresenter.this;
        private final Context context;

        /**
         * The context given to loadAd, reused when a failure moves the load on to the next
         * provider.
         */
        PresenterEvents(Context context) {
            this.context = context;
        }

        //加载成功的回调
        public void onAdLoaded() {
            LOG.debug("==> onAdLoaded, AdPresenter: " + presenterInfo);
            //检查当前的状态是否合理
            if(!oneProviderMode){
                // In fallback mode an index past the end is turned into a load failure instead of
                // an out-of-bounds read.
                if (providerIndex >= providers.length) {
                    LOG.error("mAdProviderIndex is invalid, mAdProviderIndex:" + providerIndex
                            + ", mAdProviders.length:" + providers.length, null);
                    onLoadFailed("AdProviderIndex is invalid");
                    return;
                }
            }
            // Flags are set before the listener is told, so a listener that calls isLoaded or
            // getLoadedProvider from onAdLoaded sees the loaded state.
            loaded = true;
            loading = false;
            loadFailed = false;
            //通知回调已经加载好了
            AdProvider provider = getCurrentProvider();
            if(provider == null){
                LOG.error("Current provider is null", null);
                onLoadFailed("Current provider is null");
                return;
            }
            if (callback != null) {
                callback.onAdLoaded(provider.getName());
            }
            //通知生命周期管理：当前广告加载成功
            AdLifecycleDispatcher.getInstance().onAdLoaded(presenterInfo);

            trackEvent("");

            //ad preload成功时记录request时间
            String placementId = presenterInfo.placementId;
            boolean trackAdPresenterRequestTime = false;
            // The request-time event is gated like trackEvent's placement list, but by
            // TrackAdPresenterRequestTimeList.
            ConfigSection globalConfig = AdConfigHelper.getGlobalConfig();
            if (globalConfig != null) {
                String[] list = globalConfig.getStringArray("TrackAdPresenterRequestTimeList", null);
                if(list != null){
                    trackAdPresenterRequestTime = (list.length == 1 && list[0].equals("ALL"))
                            || StringArrayHelper.contains(list, placementId);
                }
            }
            if (trackAdPresenterRequestTime) {
                //ad preload成功时记录request时间
                EventTracker eventTracker = EventTracker.getInstance();
                String eventName = "ad_pre_request_time_" + placementId;
                HashMap<String, Object> event = new HashMap<>();
                // Milliseconds since loadAd stamped requestStartTime; the chain below picks a
                // branch by the first upper bound the value is under, e.g. 1500 ms takes the <
                // 2000 branch.
                long requestDuration = SystemClock.elapsedRealtime() - requestStartTime;
                String requestTimeReadable;
                if (requestDuration < 500) {
                    requestTimeReadable = "";
                } else if (requestDuration < 1000) {
                    requestTimeReadable = "";
                } else if (requestDuration < 2000) {
                    requestTimeReadable = "";
                } else if (requestDuration < 3000) {
                    requestTimeReadable = "";
                } else if (requestDuration < 4000) {
                    requestTimeReadable = "";
                } else if (requestDuration < 5000) {
                    requestTimeReadable = "";
                } else if (requestDuration < 6000) {
                    requestTimeReadable = "";
                } else if (requestDuration < 7000) {
                    requestTimeReadable = "";
                } else if (requestDuration < 8000) {
                    requestTimeReadable = "";
                } else if (requestDuration < 10000) {
                    requestTimeReadable = "";
                } else if (requestDuration < 15000) {
                    requestTimeReadable = "";
                } else if (requestDuration < 20000) {
                    requestTimeReadable = "";
                } else {
                    requestTimeReadable = "";
                }
                event.put("request_time_readable", requestTimeReadable);

                eventTracker.trackEvent(eventName, event);
            }
            LOG.debug("Ads Loaded, Presenter:"+presenterInfo+", Provider:"+provider.getAdConfig());
        }

        //加载失败的时候,尝试加载其他的广告
        public void onAdFailedToLoad(String errorMessage) {
            // One-provider mode ends the load at once. Otherwise the current provider is destroyed
            // and the next index is tried, with this message carried forward.
            if (oneProviderMode) {
                LOG.debug("==> onAdFailedToLoad, errorMessage: " + errorMessage);
                onLoadFailed(errorMessage);
                return;
            }

            LOG.debug("==> onAdFailedToLoad, try to load next ads");
            //尝试加载下一个广告
            AdPresenter.this.tryLoadNextAdProvider(context,errorMessage);
        }

        // 展示失败的回调
        public void onAdFailedToShow(String errorMessage) {
            LOG.debug("==> onAdFailedToShow, errorMessage: " + errorMessage);
            // A show failure drops the loaded state, so the next loadAd starts a new request
            // instead of replaying onAdLoaded.
            loadFailed = true;
            loading = false;
            loaded = false;
            if (callback != null) {
                callback.onAdFailedToShow(errorMessage);
            }
            //打点当前的广告show失败
            trackEvent("ad_pre_load_error");
            //通知生命周期管理：当前广告展示失败
            AdLifecycleDispatcher.getInstance().onAdShowError(presenterInfo);
        }

        //广告曝光的回调
        public void onAdImpression() {
            // A toast is also tried 1100 ms after onAdShown; toastShown stops a second one once a
            // call has handled it.
            LOG.debug("==> onAdImpression");
            if (callback != null) {
                callback.onAdImpression();
            }
            //打点当前的广告展示成功
            trackEvent("ad_pre_impression");

            //显示当前的toast
            showToastIfNeeded(AdPresenter.this);
        }

        public void onAdClicked() {
            LOG.debug("==> onAdClicked");
            if (callback != null) {
                callback.onAdClicked();
            }
            trackEvent("");
            //通知生命周期管理：当前广告被点击
            AdLifecycleDispatcher.getInstance().onAdClicked(presenterInfo);
        }

        public void onAdClosed() {
            LOG.debug("==> onAdClosed");
            if (callback != null) {
                callback.onAdClosed();
            }
            //通知生命周期管理：当前广告关闭
            AdLifecycleDispatcher.getInstance().onAdClosed(presenterInfo);
        }

        public void onAdRejected() {
            // A rejection is handled like a load failure, with "reject" as the message.
            if (oneProviderMode) {
                LOG.debug("==> onAdRejected");
                onLoadFailed("reject");
                return;
            }

            LOG.debug("");
            //尝试加载下一个广告
            tryLoadNextAdProvider(context,"reject");
        }

        //当前的广告展示到界面的回调
        public void onAdShown() {
            LOG.debug("");
            // ad_last_show_time is stored as wall-clock milliseconds, unlike requestStartTime, and
            // is skipped for placements configured to skip it.
            shown = true;
            if (callback != null) {
                callback.onAdShown();
            }
            trackEvent("");
            // 记录广告最后展示的时间
            if (!AdConfigHelper.isSkipRecordAdShowTime(presenterInfo)) {
                AdPreferences.putLong(appContext, "ad_last_show_time", System.currentTimeMillis());
            }

            //通知生命周期管理：当前广告已展示
            AdLifecycleDispatcher.getInstance().onAdShown(presenterInfo);
            // The delayed toast check runs on AdAnalytics.handler, and ToastShowTask skips it if
            // the presenter was destroyed in the meantime.
            AdAnalytics.handler.postDelayed(new ToastShowTask(this), 1100);
        }
    }
}

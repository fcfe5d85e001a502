/*
 * Extends the interstitial presenter so that one placement can be filled by an interstitial,
 * native or banner provider. Interstitial providers go through the inherited paths unchanged.
 * Native and banner providers are loaded here with a view prepared for them, report readiness
 * through their own flags, and get forwarding listeners that also post an AdClosedEvent on close.
 * They are shown by launching a full-screen activity that finds this presenter through a static
 * weak reference. The native layout type is resolved on the first native load and reused
 * afterwards, including as an extra for that activity.
 */
package ads.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.welvelix.common.ad.MixInterstitialActivity;
import com.welvelix.common.ad.MixInterstitialTransparentActivity;

import app.support.ThLog;
import ad.core.AdShowPolicyHelper;
import g.r.a.r.adconfig.AdConfigManager;
import app.adprovider.AdProviderInfo;
import ad.core.AdPresenterFactory;
import ad.placement.NativeAdViewBase;
import ad.placement.SimpleAdPlacement;
import ad.provider.AdProvider;
import ad.provider.BannerAdProvider;
import ad.provider.InterstitialAdProvider;
import ad.provider.NativeAdProvider;
import app.ads.callback.AdFullScreenListener;
import app.ads.callback.AdShowListener;
import app.common.core.ads.provider.data.NativeAdData;
import common.config.ConfigSection;
import app.ext.data.analytics.AdAnalytics;
import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;

public class MixInterstitialAdPresenter extends InterstitialAdPresenter {

    public static final ThLog LOG = new ThLog("MixInterstitialAdPresenter");
    /**
     * Listeners kept by the presenter for native and banner providers so they stay referenced;
     * destroy clears both.
     */
    public AdShowListener nativeAdCallback;
    public AdFullScreenListener bannerAdCallback;
    /**
     * View built on the most recent native load; providers that support custom layouts take their
     * layout and view ids from it.
     */
    public NativeAdViewBase nativeAdView;
    public SimpleAdPlacement bannerAdView;

    public View adView;
    /**
     * Filled on the first native load and then reused by later loads and shows, so a changed
     * config value is not picked up by this presenter.
     */
    public String nativeLayoutType = null;

    public MixInterstitialAdPresenter(Context appContext, AdProviderInfo presenterInfo, AdProvider[] providers) {
        super(appContext, presenterInfo, providers);

    }

    @Override
    public void destroy(Context context) {
        adView = null;
        nativeAdCallback = null;
        bannerAdCallback = null;

        // The parent chain clears interstitialCallback and then runs the base teardown.
        super.destroy(context);
    }

    @Override
    public void loadProvider(Context context, AdProvider adProvider) {
        // Interstitial providers take the base path, which checks destroyed and attaches the
        // callback before loading; the native and banner branch below does neither.
        if (adProvider instanceof InterstitialAdProvider) {

            super.loadProvider(context, adProvider);

        } else if (adProvider instanceof NativeAdProvider || adProvider instanceof BannerAdProvider) {

            if (adProvider instanceof NativeAdProvider) {
                NativeAdProvider nativeAdProvider = (NativeAdProvider) adProvider;

                // The config value defaults to Native_1 and Auto is resolved by aspect ratio: 0.75
                // gives Native_4 and 1.5 gives Native_3; a null string falls back to Native_3.
                if (nativeLayoutType == null) {
                    ConfigSection configValue = nativeAdProvider.getAdConfig().configData;
                    String layoutType = configValue.getString("NativeLayoutType", "Native_1");
                    if (layoutType != null) {
                        // "Auto" picks the layout from the media aspect ratio
                        if (layoutType.equals("Auto")) {
                            float aspectRatio = nativeAdProvider.getAspectRatio();
                            if (aspectRatio < 1) {
                                LOG.debug("Media content width > heigth, use fullscreen style");
                                layoutType = "Native_4";
                            } else {
                                LOG.debug("Media content width > heigth, use card style");
                                layoutType = "Native_3";
                            }
                        }
                    } else {
                        layoutType = "Native_3";
                    }

                    nativeLayoutType = layoutType;
                }

                String layoutType = nativeLayoutType;
                if (layoutType == null) {
                    layoutType = "Native_3";
                }

                NativeAdViewBase nativeAdView = AdPresenterFactory.createNativeAdView(context, presenterInfo.displayName, layoutType);

                // With Native_4 the provider is told not to center-crop its cover media.
                if ("Native_4".equals(layoutType)) {
                    nativeAdProvider.isCenterCropCover = false;
                }

                this.nativeAdView = nativeAdView;
                // Muting is looked up from the presenter and this provider's config before the
                // load starts.
                nativeAdProvider.videoMuted = AdConfigManager.getInstance().isVideoMuted(presenterInfo, adProvider.getAdConfig());


                // Providers that render into a custom layout get the resource id and view ids of
                // the view created above, so the ad fills that view.
                if (nativeAdProvider.supportsCustomLayout()) {
                    nativeAdProvider.layoutResId = nativeAdView.getLayoutResId();
                    nativeAdProvider.viewIds = nativeAdView.getViewIdsForAdProvider();
                }
            }

            if (adProvider instanceof BannerAdProvider) {
                // Each banner load creates a new placement and replaces any earlier one.
                bannerAdView = new SimpleAdPlacement(context, presenterInfo.displayName);
            }

            adProvider.loadAd(context);
        } else {

            // Any other provider type is reported as rejected, as in the base load path.
            LOG.error("adsProvider is not valid: " + adProvider, null);
            if (adCallback != null) {
                adCallback.onAdRejected();
            }
        }
    }

    @Override
    public boolean isLoaded() {
        AdProvider adProvider = getLoadedProvider();

        if (adProvider == null) {
            LOG.debug("No Loaded Provider, isLoaded: false");
            return false;

        }

        boolean isLoaded = false;

        // Each provider type keeps its own readiness flag; an interstitial defers to the parent,
        // which fetches the loaded provider again and checks hasFetched.
        if (adProvider instanceof InterstitialAdProvider) {
            isLoaded = super.isLoaded();

        } else if (adProvider instanceof NativeAdProvider) {
            isLoaded = ((NativeAdProvider) adProvider).isLoaded;
        } else if (adProvider instanceof BannerAdProvider) {
            isLoaded = ((BannerAdProvider) adProvider).loaded;
        } else {
            LOG.debug("Unrecognized ad provider, isLoaded: false ");
        }

        return isLoaded;
    }

    @Override
    public boolean setProviderCallback(final AdProvider adProvider) {

        if (adProvider instanceof InterstitialAdProvider) {
            return super.setProviderCallback(adProvider);
        } else if (adProvider instanceof NativeAdProvider) {

            // onAdPresented is forwarded as onAdLoaded, so the listener sees the same loaded event
            // for all three provider types.
            final AdShowListener nativeCallback = new AdShowListener() {
                @Override
                public void onAdPresented(NativeAdData nativeAdData) {
                    LOG.debug("onNativeAdLoaded");
                    if (adCallback != null) {
                        adCallback.onAdLoaded();
                    }
                }

                @Override
                public void onAdFailedToLoad(String error) {
                    LOG.error("onNativeAdFailedToLoad, presenter: " + presenterInfo + ", provider: " + adProvider.getAdConfig(), null);
                    if (adCallback != null) {
                        adCallback.onAdFailedToLoad(error);
                    }
                }

                @Override
                public void onAdClicked() {
                    LOG.debug("onNativeAdClicked");
                    if (adCallback != null) {
                        adCallback.onAdClicked();
                    }
                }

                @Override
                public void onAdImpression() {
                    LOG.debug(presenterInfo + " impression");
                    if (adCallback != null) {
                        adCallback.onAdImpression();
                    }
                }

                @Override
                public void onAdClosed() {
                    LOG.debug("onAdClosed");

                    if (adCallback != null) {
                        adCallback.onAdClosed();
                    }

                    // Posted on the default EventBus after the listener call; subscribers match on
                    // the AdClosedEvent type, which carries no data.
                    EventBus.getDefault().post(new AdClosedEvent());
                }
            };

            this.nativeAdCallback = nativeCallback;

            NativeAdProvider nativeAdProvider = (NativeAdProvider) adProvider;
            nativeAdProvider.setCallback(nativeCallback);

        } else if (adProvider instanceof BannerAdProvider) {

            // Follows the same forwarding scheme as the native listener, and also passes show
            // failures through.
            final AdFullScreenListener bannerAdCallback = new AdFullScreenListener() {
                @Override
                public void onAdLoaded() {
                    LOG.debug("onBannerAdLoaded");
                    if (adCallback != null) {
                        adCallback.onAdLoaded();
                    }
                }

                @Override
                public void onAdFailedToLoad(String error) {
                    LOG.error("onBannerAdFailedToLoad, presenter: " + presenterInfo, null);
                    if (adCallback != null) {
                        adCallback.onAdFailedToLoad(error);
                    }
                }

                @Override
                public void onAdFailedToShow(String error) {
                    LOG.debug(presenterInfo + " onAdFailedToShow");
                    if (adCallback != null) {
                        adCallback.onAdFailedToShow(error);
                    }
                }

                @Override
                public void onAdImpression() {
                    LOG.debug("onAdImpression, presenter" + presenterInfo);
                    if (adCallback != null) {
                        adCallback.onAdImpression();
                    }
                }

                @Override
                public void onAdClicked() {
                    LOG.debug("onBannerAdClicked");
                    if (adCallback != null) {
                        adCallback.onAdClicked();
                    }
                }

                @Override
                public void onAdClosed() {
                    LOG.debug("onAdClosed");

                    if (adCallback != null) {
                        adCallback.onAdClosed();
                    }

                    EventBus.getDefault().post(new AdClosedEvent());
                }
            };

            this.bannerAdCallback = bannerAdCallback;

            BannerAdProvider bannerAdProvider = (BannerAdProvider) adProvider;
            bannerAdProvider.setCallback(bannerAdCallback);
        } else {
            LOG.error("Unrecognized ad provider: " + adProvider, null);
            return false;
        }

        return true;
    }

    @Override
    public boolean isSupportedProvider(AdProvider adProvider) {
        return adProvider instanceof InterstitialAdProvider || adProvider instanceof NativeAdProvider || adProvider instanceof BannerAdProvider;
    }

    @Override
    public void showProviderAd(Context context, AdProvider adProvider) {
        // Interstitials use the parent show, which also records the last show time and may
        // schedule a preload; native and banner shows do neither here.
        if (adProvider instanceof InterstitialAdProvider) {
            super.showProviderAd(context, adProvider);
        } else {
            if (!AdShowPolicyHelper.shouldShowOnShow(this.presenterInfo)) {
                return;
            }

            ConfigSection configValue = adProvider.getAdConfig().configData;

            // Container_4, compared case-insensitively, selects the transparent activity; any
            // other value, including the default Container_1, uses the standard one.
            String containerType = configValue.getString("ContainerLayoutType", "Container_1");
            String nativeLayoutType = this.nativeLayoutType;

            Intent intent;
            if (containerType != null && containerType.equalsIgnoreCase("Container_4")) {
                intent = new Intent(context, MixInterstitialTransparentActivity.class);
            } else {
                intent = new Intent(context, MixInterstitialActivity.class);
            }
            // The context may not be an Activity, and Android requires FLAG_ACTIVITY_NEW_TASK to
            // start an activity from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // This is null if no native load has run on this presenter, for example when only a
            // banner was loaded.
            intent.putExtra("native_layout_type", nativeLayoutType);
            intent.putExtra("container_layout_type", containerType);

            // The activity picks up this presenter to render the ad
            MixInterstitialActivity.pendingPresenter = new WeakReference<>(this);

            // The reference is stored before startActivity so the activity can find the presenter
            // when it starts; because it is weak, it does not keep the presenter reachable.
            context.startActivity(intent);

            // Passing 0 and 0 turns off the transition animation, which can only be set when the
            // caller is an Activity.
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * Empty marker event posted when a native or banner ad shown by this presenter closes.
     */
    public static class AdClosedEvent {

    }
}

package melvinor.provider;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.core.nativeexpress.NativeExpressView;

import ad.provider.BannerAdProvider;
import g.r.a.r.adconfig.SizePair;
import app.adprovider.ProviderString;
import app.ext.data.analytics.AdAnalytics;
import app.fgservice.DeviceUtils;
import g.r.a.r.revenue.IlrdController;
import app.support.ThLog;

import java.util.List;

/**
 * Express banner. The request is made in loadAd, and createView hands out the rendered view.
 */
public class MelviNorBannerAdProvider extends BannerAdProvider {
    public static final ThLog logger = new ThLog("MelviNorBannerAdProvider");
    public final String codeId;
    public final SizePair adSize;
    public TTAdNative adNative;
    public TTNativeExpressAd expressAd;
    public View bannerView;

    public MelviNorBannerAdProvider(Context context, ProviderString providerInfo, String codeId, SizePair adSize) {
        super(context, providerInfo);
        this.codeId = codeId;
        this.adSize = adSize;
    }

    /**
     * Drops the loader and marks the provider destroyed; after this, loadAd returns at once.
     */
    @Override
    public void destroy(Context context) {
        if (this.adNative != null) {
            this.adNative = null;
        }

        this.destroyed = true;
        this.callback = null;
        this.timedOut = false;
    }

    @Override
    public boolean isReady() {
        // Always reports not ready, whatever has loaded.
        return false;
    }

    @Override
    public void loadAd(final Context context) {
        if (this.destroyed) {
            logger.warn("Provider is destroyed, loadAd: " + this.adVendorConfig, null);
            return;
        }
        // Without a size no slot can be built, so the listener gets onError and no request is
        // made.
        if (adSize == null) {
            logger.debug("No AdSize");
            ((BannerAdProvider.BannerEventListener) this.listener).onError("No AdSize");
            return;
        }

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(this.codeId)
                .isExpressAd(true)
                .setExpressViewAcceptedSize(adSize.width, adSize.height)
                .build();

        // A new loader is created on every call, using the caller's context.
        adNative = TTAdSdk.getAdManager().createAdNative(context);

        ((BannerAdProvider.BannerEventListener) this.listener).onRequest();
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                String message = "Error Code: " + errorCode + ", Error Msg: " + errorMsg;

                logger.error("Failed to load ads, " + message, null);

                ((BannerAdProvider.BannerEventListener) MelviNorBannerAdProvider.this.listener).onError(message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                logger.debug("onNativeExpressAdLoad");

                // Only the first ad is used. A null or empty list reports onError.
                if (ads != null && ads.size() != 0) {
                    expressAd = ads.get(0);

                    if (expressAd == null) {
                        ((BannerAdProvider.BannerEventListener) MelviNorBannerAdProvider.this.listener).onError("ad.getBannerView() is null");
                    } else {
                        // The banner carousel rotates every 30 * 1000 = 30000 ms, i.e. 30 s.
                        expressAd.setSlideIntervalTime(30 * 1000);
                        expressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                            @Override
                            public void onAdDismiss() {
                                logger.debug("onAdDismiss");
                                ((BannerAdProvider.BannerEventListener) MelviNorBannerAdProvider.this.listener).onClose();
                            }

                            @Override
                            public void onAdClicked(View view, int type) {
                                logger.debug("onAdClicked");
                                ((BannerAdProvider.BannerEventListener) MelviNorBannerAdProvider.this.listener).onClick();
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                                logger.debug("onAdShow");
                                IlrdController ilrdController = IlrdController.getInstance();

                                IlrdController.ImpressionData impressionData = new IlrdController.ImpressionData();

                                impressionData.networkName = "pangle";
                                impressionData.adUnitFormat = IlrdController.AdFormat.BANNER.toDisplayName();
                                impressionData.adUnitId = codeId;
                                impressionData.adUnitName = getScene();
                                impressionData.scene = getScene();

                                // These checks run on a freshly built object, so they fall back to
                                // the device country and USD unless the constructor already set a
                                // value.
                                if (TextUtils.isEmpty(impressionData.country)) {
                                    impressionData.country = DeviceUtils.getCountryCode(AdAnalytics.appContext);
                                }
                                if (TextUtils.isEmpty(impressionData.currency)) {
                                    impressionData.currency = "USD";
                                }

                                ilrdController.sendImpressionEvent(impressionData);
                            }

                            @Override
                            public void onRenderSuccess(View view, final float width, final float height) {
                                logger.debug("onRenderSuccess");

                                // Kept for createView; stays null until a render succeeds.
                                bannerView = view;

                                ViewGroup adContainer = null;

                                // The rendered view is either the NativeExpressView itself or a
                                // wrapper whose first child is one. Otherwise the layout is left
                                // unchanged.
                                if (view instanceof NativeExpressView) {
                                    adContainer = (ViewGroup) view;
                                } else if (((ViewGroup) view).getChildCount() > 0) {
                                    View maybeContainerView = ((ViewGroup) view).getChildAt(0);

                                    if (maybeContainerView instanceof NativeExpressView) adContainer = (ViewGroup) maybeContainerView;
                                }

                                if (adContainer != null) {
                                    int childCount = adContainer.getChildCount();

                                    // Every child's params are cast to FrameLayout.LayoutParams to
                                    // centre it horizontally, so a child with any other params
                                    // type throws ClassCastException.
                                    for (int i = 0; i < childCount; i++) {
                                        View child = adContainer.getChildAt(i);
                                        if (child instanceof FrameLayout) {
                                            if (child.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                                                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                                                // Only the left margin is zeroed; the other margins
                                                // are kept.
                                                lp.setMargins(0, lp.topMargin, lp.rightMargin, lp.bottomMargin);
                                                child.requestLayout();
                                            }
                                        }
                                        ((FrameLayout.LayoutParams) child.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
                                    }
                                }

                                ((BannerAdProvider.BannerEventListener) MelviNorBannerAdProvider.this.listener).onLoaded();
                            }

                            @Override
                            public void onRenderFail(View view, String msg, int code) {
                                // A render failure is only logged. The listener gets neither
                                // onLoaded nor onError for this load.
                                logger.error("onRenderFail. msg: " + msg + ", code: " + code, null);
                            }
                        });

                        logger.debug("CurrentContext: " + context);

                        // The custom dislike dialog is attached only when the ad supplies filter
                        // words.
                        List<FilterWord> filterWords = expressAd.getFilterWords();
                        if (filterWords != null && !filterWords.isEmpty()) {
                            MelviNorDislikeDialog dialog = new MelviNorDislikeDialog(context, filterWords);
                            dialog.dislikeCallback = new BannerDislikeListener(MelviNorBannerAdProvider.this);
                            expressAd.setDislikeDialog(dialog);
                        }

                        // Called after the listener and dialog are attached, so the render
                        // callbacks find them in place.
                        expressAd.render();
                    }
                } else {
                    logger.error("ad is null", null);
                    ((BannerAdProvider.BannerEventListener) MelviNorBannerAdProvider.this.listener).onError("list is null");
                }
            }
        });
    }

    @Override
    public String getAdUnitId() {
        return codeId;
    }

    /**
     * Returns null until onRenderSuccess has stored a view.
     */
    @Override
    public View createView(Context context) {
        return this.bannerView;
    }
}

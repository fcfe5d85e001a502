/*
 * Loads an AppLovin Max native ad through MaxNativeAdLoader and hands the populated
 * MaxNativeAdView to the app. requestAd() takes the current activity from AppStateController,
 * attaches load, click and revenue listeners, and sets the scene as placement. It then either lets
 * the SDK build a template view or supplies a view built from GeneralNativePlacement1's layout and
 * view ids. onNativeAdLoaded() keeps only the newest ad and view, destroying the previous ad.
 * createAdView() must come after a load: it moves the SDK-filled views into the app's own layout,
 * shrinks the AdChoice icon, records the scene and tracks the show. destroy() releases the ad
 * through the loader and clears the SDK fields.
 */
package ads.max.provider;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.welvelix.ad.applovin.R;
import com.welvelix.common.AppStateController;

import app.support.ThLog;
import app.adprovider.AdViews;
import app.adprovider.ProviderString;
import app.adprovider.ViewIds;
import ad.placement.GeneralNativePlacement1;
import ad.placement.NativeAdBinder;
import ad.provider.NativeAdProvider;
import app.common.core.ads.provider.data.NativeAdData;
import ads.max.cache.MaxPlacementCache;
import app.ext.data.analytics.AdAnalytics;

public class MaxNativeAdProvider extends NativeAdProvider {
    public static final ThLog LOG = new ThLog("ApplovinMaxNativeAdProvider");

    public final String adUnitId;
    public MaxNativeAdLoader nativeAdLoader;
    /**
     * nativeAd and nativeAdView are set together only in onNativeAdLoaded(), and cleared together
     * in destroy().
     */
    public MaxAd nativeAd;
    public MaxNativeAdView nativeAdView;
    public MaxNativeAdListener nativeAdListener;
    public MaxAdRevenueListener revenueListener;

    public MaxNativeAdProvider(Context context, ProviderString name, String adUnitId) {
        super(context, name);
        this.adUnitId = adUnitId;
    }

    @Override
    public View createAdView(Context context, AdViews adViews) {
        // Calling this before a successful load only records an ad_provider_error event and
        // returns null, so callers must handle a null view.
        if (!isLoaded) {
            LOG.debug("Not loaded, cancel registerViewForInteraction");
            String reason = "[Acme]Show while not Fetched";
            trackEvent("ad_provider_error", reason);
            return null;
        }

        if (nativeAdView == null) {
            String reason = "Failed to show because of no mMaxNativeAdView";
            trackEvent("ad_provider_error", reason);
            return null;
        }

        // Move the loaded ad's views into the app's layout, which then replaces the placeholder
        final int finalLayoutId = layoutResId;
        ViewIds viewIds = this.viewIds;
        // rootViewId is used as the view id of the placeholder. The inflated layout takes its
        // position and its layout params. An SDK template view has no placeholder and is shown as is.
        ViewGroup placeHolderContainer = nativeAdView.findViewById(viewIds.rootViewId);
        if (placeHolderContainer != null) {
            // The layout is inflated without a parent, so it has no layout params until the
            // placeholder's are applied below.
            View view = View.inflate(context, finalLayoutId, null);
            ViewGroup contentImageView = nativeAdView.getMediaContentViewGroup();
            // The view ids name the slots: iconImageViewId holds the icon, actionButtonId the
            // call-to-action, and adChoiceContainerId the options view. These must match the ids
            // given to the binder in requestAd().
            AdAnalytics.bindViewById(view, viewIds.imageId, contentImageView);
            ImageView iconImageView = nativeAdView.getIconImageView();
            AdAnalytics.bindViewById(view, viewIds.iconImageViewId, iconImageView);
            TextView titleTextView = nativeAdView.getTitleTextView();
            AdAnalytics.bindViewById(view, viewIds.titleId, titleTextView);
            TextView bodyTextView = nativeAdView.getBodyTextView();
            AdAnalytics.bindViewById(view, viewIds.contentId, bodyTextView);
            ViewGroup adChoiceOptionsContentViewGroup = nativeAdView.getOptionsContentViewGroup();
            AdAnalytics.bindViewById(view, viewIds.adChoiceContainerId, adChoiceOptionsContentViewGroup);
            Button callToActionButton = nativeAdView.getCallToActionButton();
            AdAnalytics.bindViewById(view, viewIds.actionButtonId, callToActionButton);

            // The placeholder's layout params are read before it is removed and applied to the new
            // view after addView(), so the replacement keeps the placeholder's size settings.
            ViewGroup.LayoutParams layoutParams = placeHolderContainer.getLayoutParams();
            ViewGroup parent = (ViewGroup) placeHolderContainer.getParent();
            parent.removeView(placeHolderContainer);
            parent.addView(view);
            view.setLayoutParams(layoutParams);
        }

        // The AdChoice icon is found by walking fl_ad_choice_container, its first child ViewGroup,
        // then that group's first child. Only when that last view is an ImageView is it set to
        // 16x16 dp with FIT_XY; any other structure leaves the icon untouched.
        ViewGroup adChoiceContainer = nativeAdView.findViewById(R.id.fl_ad_choice_container);
        if (adChoiceContainer != null) {
            if (adChoiceContainer.getChildCount() > 0) {
                final View childView = adChoiceContainer.getChildAt(0);
                if (childView instanceof ViewGroup) {
                    final ViewGroup adChoiceContainerChild = (ViewGroup) childView;
                    if (adChoiceContainerChild.getChildCount() > 0) {
                        final View adChoiceContainerChildSub = adChoiceContainerChild.getChildAt(0);
                        if (adChoiceContainerChildSub instanceof ImageView) {
                            final ViewGroup.LayoutParams para = adChoiceContainerChildSub.getLayoutParams();
                            para.width = AdAnalytics.dpToPx(context, 16);
                            para.height = AdAnalytics.dpToPx(context, 16);
                            ((ImageView) adChoiceContainerChildSub).setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                    }
                }
            }
        }

        // Only a non-empty scene is cached, keyed by the ad unit id, just before the show is
        // tracked.
        String scene = getScene();
        if (!TextUtils.isEmpty(scene)) {
            MaxPlacementCache.putPlacement(adUnitId, scene);
        }

        NativeAdEventHandler nativeAdEventHandler = (NativeAdEventHandler) adListener;
        // trackShow() runs on every call that reaches this point, so asking for the view twice
        // tracks two shows.
        trackShow();

        // The same SDK view is returned each time, holding the app's layout when a placeholder was
        // replaced.
        return nativeAdView;
    }

    @Override
    public NativeAdData fetchNativeAdData() {
        // No NativeAdData is produced; the ad content is carried by the view from createAdView().
        return null;
    }

    @Override
    public String getCoverImageUrl() {
        return null;
    }

    @Override
    public boolean hasCoverImage() {
        return false;
    }

    @Override
    public boolean supportsCustomLayout() {
        return true;
    }

    @Override
    public void destroy(Context context) {
        // The loader can only release an ad it was given, so both must exist. Any Throwable is
        // logged, so the fields are still cleared and super.destroy() still runs.
        if (nativeAdLoader != null && nativeAd != null) {
            try {
                nativeAdLoader.destroy(nativeAd);
            } catch (Throwable t) {
                LOG.error(null, t);
            }
        }
        nativeAdView = null;
        nativeAd = null;
        nativeAdLoader = null;
        nativeAdListener = null;
        revenueListener = null;

        super.destroy(context);
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public void requestAd() {
        // The Activity always comes from AppStateController, since requestAd() takes no context.
        // Without one, the request fails at once through onAdFailed.
        Activity currentActivity = AppStateController.getInstance().currentActivity;
        if (currentActivity == null) {
            String error = "Failed to get current activity instance. Please init AppStateController on Application's onCreate.";
            NativeAdEventHandler adListener = (NativeAdEventHandler) MaxNativeAdProvider.this.adListener;
            adListener.onAdFailed(error);
            return;
        }

        nativeAdLoader = new MaxNativeAdLoader(adUnitId, currentActivity);
        nativeAdListener = new MaxNativeAdListener() {
            // Called when a publisher clicks an ad.
            public void onNativeAdClicked(final MaxAd ad) {
                LOG.verbose("==> onAdClicked");
                ((NativeAdEventHandler) adListener).onAdClicked();
            }


            @Override
            public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
                // The SDK message, not the code, is what reaches onAdFailed; the code is only
                // logged.
                String errorMsg = error.getMessage();
                int errorCode = error.getCode();
                LOG.error("==> onError, " + errorMsg + ", Error Code: " + errorCode, null);
                NativeAdEventHandler adListener = (NativeAdEventHandler) MaxNativeAdProvider.this.adListener;
                adListener.onAdFailed(errorMsg);
            }

            public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad) {
                // A null view or ad is reported as a failure, so onAdLoaded() is signalled only
                // with both present.
                if (nativeAdView == null || ad == null) {
                    NativeAdEventHandler adListener = (NativeAdEventHandler) MaxNativeAdProvider.this.adListener;
                    String error = "AD is null after ad loaded";
                    adListener.onAdFailed(error);
                    return;
                }

                // The previous ad is destroyed through the loader before being replaced, so at
                // most one loaded ad is held at a time.
                if (MaxNativeAdProvider.this.nativeAd != null) {
                    nativeAdLoader.destroy(MaxNativeAdProvider.this.nativeAd);
                }

                MaxNativeAdProvider.this.nativeAd = ad;
                MaxNativeAdProvider.this.nativeAdView = nativeAdView;
                LOG.debug("==> onAdLoaded");
                ((NativeAdEventHandler) MaxNativeAdProvider.this.adListener).onAdLoaded();
            }
        };

        nativeAdLoader.setNativeAdListener(nativeAdListener);

        revenueListener = new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                if (ad == null) {
                    LOG.debug("MaxAd ILRD: impression data not available");
                } else {
                    LOG.debug("ILRD: impression data adUnitId= " + ad.getAdUnitId() + "data=\n" + ad.toString());
                }
            }
        };
        nativeAdLoader.setRevenueListener(revenueListener);

        // A non-empty scene becomes the loader's placement before either load path below.
        String scene = getScene();
        if (!TextUtils.isEmpty(scene)) {
            nativeAdLoader.setPlacement(scene);
        }

        // With templates the SDK creates the MaxNativeAdView itself
        boolean useTemplates = this.adVendorConfig.configData.getBoolean("UseTemplates", false);
        // The template path returns before the binder checks and before onAdRequestStart(), so the
        // event handler gets no request-start call for it.
        if (useTemplates) {
            nativeAdLoader.loadAd();
            return;
        }

        // The binder serves only as the source of view ids; the layout resource for the SDK view
        // is the fixed one on the next lines.
        final NativeAdBinder nativeAdBinder = new GeneralNativePlacement1(currentActivity, "Max_FakeAdPresenter");
        // 从 config 中获取布局信息
        int viewResId = com.welvelix.common.ad.R.layout.view_ads_general_native_placement_1;
        ViewIds viewIds = nativeAdBinder.getViewIdsForAdProvider();
        MaxNativeAdViewBinder.Builder builder = new MaxNativeAdViewBinder.Builder(viewResId);
        // MediaView（封面图）
        if (viewIds.imageId != 0) {
            builder.setMediaContentViewGroupId(viewIds.imageId);
        } else {
            LOG.warn("No coverImageViewResId. Keep on showing", null);
        }

        // Icon
        if (viewIds.iconImageViewId != 0) {
            builder.setIconImageViewId(viewIds.iconImageViewId);
        } else {
            LOG.error("No iconImageViewResId", null);
            ((NativeAdEventHandler) adListener).onAdFailed("Failed to create maxNativeAdView");
            return;
        }

        // Action Button
        if (viewIds.actionButtonId != 0) {
            builder.setCallToActionButtonId(viewIds.actionButtonId);
        } else {
            LOG.error("No callToActionViewResId", null);
            ((NativeAdEventHandler) adListener).onAdFailed("Failed to create maxNativeAdView");
            return;
        }

        // Title
        if (viewIds.titleId != 0) {
            builder.setTitleTextViewId(viewIds.titleId);
        } else {
            LOG.error("No titleViewResId", null);
            ((NativeAdEventHandler) adListener).onAdFailed("Failed to create maxNativeAdView");
            return;
        }

        // Short desc
        if (viewIds.contentId != 0) {
            builder.setBodyTextViewId(viewIds.contentId);
        } else {
            LOG.warn("No shortDescViewResId. Keep on showing", null);
        }


        // AdChoice
        if (viewIds.adChoiceContainerId != 0) {
            builder.setOptionsContentViewGroupId(viewIds.adChoiceContainerId);
        } else {
            LOG.error("No adChoiceImageViewResId", null);
            ((NativeAdEventHandler) adListener).onAdFailed("Failed to create maxNativeAdView");
            return;
        }

        // The SDK view is built from the binder and the current activity, then passed to loadAd()
        // for the loader to fill.
        MaxNativeAdView maxNativeAdView = new MaxNativeAdView(builder.build(), currentActivity);
        ((NativeAdEventHandler) adListener).onAdRequestStart();

        nativeAdLoader.loadAd(maxNativeAdView);
    }

    @Override
    public long getTimeoutPeriod() {
        // Returns 3600000, twice the interstitial provider's value.
        return 3600000L;
    }
}

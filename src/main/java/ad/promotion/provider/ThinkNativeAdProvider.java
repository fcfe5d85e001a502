/*
 * Native ad provider that advertises one app from the promotion list. requestAd refreshes the list
 * on a new thread and keeps the apps not yet installed. It picks one by a weighted random draw,
 * rejects it if its per-package show count has reached maxShowTimes, and reports load or failure.
 * fetchNativeAdData and getCoverImageUrl then read the chosen app. createAdView wires clicks to
 * open the promotion and bumps the stored show count, and destroy unhooks the click listeners and
 * forgets the app.
 */
package ad.promotion.provider;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.support.PrefsStore;
import app.support.ThLog;
import app.adprovider.AdViews;
import app.adprovider.ProviderString;
import app.ads.task.AppPromotionController;
import app.ads.task.ExpiredPromotedAppsTask;
import ad.provider.NativeAdProvider;
import app.common.core.ads.provider.data.NativeAdData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class ThinkNativeAdProvider extends NativeAdProvider {
    public static final ThLog LOG = new ThLog("ThinkNativeAdProvider");
    /**
     * Chosen in requestAd's success callback. It is null before any request, after a weighted pick
     * finds nothing, and after destroy; fetchNativeAdData and getCoverImageUrl then return null.
     */
    public AppPromotionController.PromotionApp promotionApp;
    /**
     * Held weakly so the provider does not keep the clickable views alive. destroy can clear
     * listeners only on views that have not been collected.
     */
    public WeakReference<List<View>> adViewRefs;

    public ThinkNativeAdProvider(Context context, ProviderString providerString) {
        super(context, providerString);
    }

    /**
     * Builds a new NativeAdData on each call from the chosen app's icon, name, texts and button
     * label. The cover image is not set here; it comes from getCoverImageUrl.
     */
    @Nullable
    @Override
    public NativeAdData fetchNativeAdData() {
        if (promotionApp == null) {
            LOG.error("mPromotionApp is null", null);
            return null;
        }

        NativeAdData nativeAdData = new NativeAdData();
        nativeAdData.iconUrl = promotionApp.iconUrl;
        nativeAdData.title = promotionApp.displayName;
        nativeAdData.shortDescription = promotionApp.promotionText;
        nativeAdData.description = promotionApp.description;
        nativeAdData.callToActionText = promotionApp.buttonText;
        return nativeAdData;
    }

    /**
     * Returns null unless the ad is loaded and adViews is given; otherwise it returns
     * adViews.rootGroup after attaching click listeners. Each successful call counts as one show:
     * the stored count goes up and trackShow runs, so two calls for one ad count twice.
     */
    @Nullable
    @Override
    public View createAdView(Context activity, @Nullable AdViews adViews) {
        if (!this.isLoaded) {
            LOG.error("Ad is not loaded, cancel registerViewForInteraction", null);
            return null;
        }
        if (adViews == null) {
            return null;
        }

        // The button views are copied into an ArrayList because the list from Arrays.asList has a
        // fixed size and would reject the cover image add below.
        List<View> clickableViews = new ArrayList<>(Arrays.asList(adViews.buttonViews));
        ImageView coverImageView = createCoverImage(adViews.contentGroup);
        if (coverImageView != null) {
            clickableViews.add(coverImageView);
        }

        for (View view : clickableViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isLoaded is checked again at click time, so a click after the ad stops being
                    // loaded only logs.
                    if (!ThinkNativeAdProvider.this.isLoaded) {
                        ThinkNativeAdProvider.LOG.error("Ad is not loaded, cancel performClick", null);
                        return;
                    }

                    AppPromotionController.getInstance(context).openPromotion(context, promotionApp);
                    adListener.onAdClicked();
                }
            });
        }

        adViewRefs = new WeakReference<>(clickableViews);

        if (promotionApp != null) {
            String pkgName = promotionApp.packageName;
            if (pkgName != null) {
                // The show count is kept per package under think_ad_show_times_ plus the package
                // name; for example, a stored 2 becomes 3. requestAd compares this count with
                // maxShowTimes.
                int times = ShowTimeCounter.getShowTimes(context, pkgName) + 1;
                ShowTimeCounter.PREFS.putInt(context, "think_ad_show_times_" + pkgName, times);
            }
        }

        trackShow();

        return adViews.rootGroup;
    }

    @Override
    public void destroy(Context activity) {
        // Listeners are removed only while the weakly held list is still reachable; views already
        // collected need no clean-up.
        if (adViewRefs != null && adViewRefs.get() != null) {
            for (View view : adViewRefs.get()) {
                view.setOnClickListener(null);
            }
        }

        promotionApp = null;
        adViewRefs = null;
        super.destroy(activity);
    }

    @Override
    public void requestAd() {
        adListener.onAdRequestStart();

        AppPromotionController controller = AppPromotionController.getInstance(context);
        AppPromotionController.PromotionCallback callback = new AppPromotionController.PromotionCallback() {
            @Override
            public void onSuccess() {
                LOG.debug("onLoaded");

                AppPromotionController appPromotionController = AppPromotionController.getInstance(context);
                List<AppPromotionController.PromotionApp> promotionApps = appPromotionController.getPromotionApps();

                List<AppPromotionController.PromotionApp> uninstalledPromotionApps = new ArrayList<>();
                // Installed apps are filtered out first, so the weights below cover only
                // uninstalled apps.
                for (AppPromotionController.PromotionApp app : promotionApps) {
                    if (!app.installed) {
                        uninstalledPromotionApps.add(app);
                    }
                }

                AppPromotionController.PromotionApp selectedApp = null;
                if (uninstalledPromotionApps.size() > 0) {
                    // Picks one app at random, weighted by each app's share of the total weight
                    int accumulatedWeight = 0;
                    int totalWeight = 0;
                    for (AppPromotionController.PromotionApp app : uninstalledPromotionApps) {
                        totalWeight += app.weight;
                        AppPromotionController.LOG.debug("Weight of " + app.displayName + ": " + app.weight);
                    }
                    // Worked example: weights 1, 3 and 6 give a total of 10 and cumulative
                    // thresholds of 100, 400 and 1000 out of 1000. A draw of 250 first passes 400,
                    // so the second app wins; its chance is 300 in 1000.
                    int randomNumber = new Random().nextInt(1000) + 1;
                    AppPromotionController.LOG.debug("Random Number for filterAppsByPercentage:" + randomNumber);
                    for (AppPromotionController.PromotionApp app : uninstalledPromotionApps) {
                        accumulatedWeight += app.weight;
                        // With a total of 10 as above, the last threshold is exactly 1000, so
                        // every draw from 1 to 1000 finds an app. If every weight is 0, the
                        // division gives NaN and Math.round yields 0. No app passes, and the
                        // request fails with No promotion App by Weight.
                        int percentage = (int) Math.round(accumulatedWeight * 1000 * 1.0 / totalWeight);
                        ThLog controllerLog = AppPromotionController.LOG;
                        controllerLog.debug("PercentageAccumulatedBaseOn1000 of " + app.displayName + ": " + percentage);
                        if (randomNumber <= percentage) {
                            controllerLog.debug("Return " + app.displayName);
                            selectedApp = app;
                            break;
                        }
                    }

                    promotionApp = selectedApp;
                    if (promotionApp == null) {
                        LOG.debug("No proper ads from ThinkNativeAdsProvider");
                        adListener.onAdFailed("No promotion App by Weight");
                        return;
                    }

                    String pkgName = promotionApp.packageName;
                    if (pkgName != null) {
                        int maxShowTimes = promotionApp.maxShowTimes;
                        // A maxShowTimes of 0 or less means no cap. For example, with a cap of 3 a
                        // stored count of 3 fails the request, while 2 lets it load.
                        if (maxShowTimes > 0) {
                            int showTimes = ShowTimeCounter.getShowTimes(context, pkgName);
                            if (showTimes >= promotionApp.maxShowTimes) {
                                LOG.debug("The promotion to " + promotionApp.packageName + " is reach maxShowTimes:" + promotionApp.maxShowTimes + ", cancel show");
                                adListener.onAdFailed("No promotion App by maxShowTime");
                                return;
                            } else {
                                LOG.debug("The promotion times (" + showTimes + ") to " + promotionApp.packageName + " is is less than maxShowTimes:" + promotionApp.maxShowTimes + ", continue show");
                            }
                        }
                    }

                    adListener.onAdLoaded();
                } else {
                    LOG.warn("No promotionApps from server or all promotion apps are installed, cancel show ThinkNativeAds", null);
                    adListener.onAdFailed("No promotion Apps");
                }
            }

            @Override
            public void onError(String errorMessage) {
                LOG.debug("onError, msg: " + errorMessage);
                adListener.onAdFailed(errorMessage);
            }
        };
        new Thread(new ExpiredPromotedAppsTask(controller, callback)).start();
    }

    /**
     * Reports a cover image even before an app is chosen, although getCoverImageUrl returns null
     * until then.
     */
    @Override
    public boolean hasCoverImage() {
        return true;
    }

    @Nullable
    @Override
    public String getCoverImageUrl() {
        return promotionApp == null ? null : promotionApp.promotionPicUrl;
    }

    @Override
    public String getAdUnitId() {
        return "ThinkNativeId";
    }

    /**
     * The same 24-hour period as the app wall provider, 86,400,000 ms.
     */
    @Override
    public long getTimeoutPeriod() {
        return 24 * 60 * 60 * 1000L;
    }

    /**
     * Per-package show counts in the ThinkNativeAds preference store. createAdView writes them
     * under the same key format that getShowTimes reads, and a package never shown reads as 0.
     */
    public static class ShowTimeCounter {
        public static final PrefsStore PREFS = new PrefsStore("ThinkNativeAds");

        public static int getShowTimes(Context context, String pkgName) {
            return PREFS.getInt(context, "think_ad_show_times_" + pkgName, 0);
        }
    }
}

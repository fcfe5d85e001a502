/*
 * Runs the Pro upgrade screen: it shows billing products in a vertical list, auto-scrolls a
 * horizontal banner, loops a bundled preview video and sends view and purchase events to
 * EventTracker. LicenseUpgradePresenter is bound through the annotation, and onCreate asks it for
 * prices. The presenter then calls back into the LicenseUpgradeView methods here to show prices,
 * dialogs, progress and the activated state. showPriceList fills priceText, hasFreeTrial and
 * freeTrialDays, and handleBackExit later reads them to decide whether Back shows the exit dialog.
 * finish sets the result from the review-period check.
 */
package com.melrilix.videoeditor.main.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.support.ThLog;
import app.support.common.tracking.EventTracker;
import app.mvp.binding.BindPresenter;
import app.fgservice.DeviceUtils;
import app.fgservice.rom.PriceFormatter;
import app.billing.LicenseManager;
import app.billing.model.BillingPeriod;
import app.billing.model.IabConfig;
import app.billing.model.IabProduct;
import license.ui.view.LicenseUpgradeView;
import license.ui.view.ProUpgradeActivityView;
import app.prefs.AppPreferences;
import app.billing2.ReviewPeriodChecker;
import app.ui.event.LoopingPlayerListener;
import app.ui.event.ProScrollListener;
import app.ui.event.TouchConsumeListener;
import app.ui.event.UpgradeActionListener;
import app.ui.event.UpgradePresenterListener;
import app.util3.AppUtils;

import com.welvelix.common.ui.dialog.ProgressDialogFragment;
import com.welvelix.common.ui.view.ThinkRecyclerView;
import com.welvelix.license.ui.dialog.LicenseDialogs;
import com.welvelix.license.ui.presenter.LicenseUpgradePresenter;
import com.dalrivio.lite.R;
import com.melrilix.videoeditor.common.ui.activity.VMBaseActivity;
import com.melrilix.videoeditor.main.ui.adapter.ProBannerTypeAdapter;
import com.melrilix.videoeditor.main.ui.adapter.ProIabItemAdapter;
import com.melrilix.videoeditor.main.ui.dialog.SubscribeSuccessDialogFragment;
import com.melrilix.videoeditor.main.ui.fragment.ExitProDialogFragment;
import com.melrilix.videoeditor.main.utils.LeftAndRightItemDecoration;

import java.text.DecimalFormat;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

@BindPresenter(LicenseUpgradePresenter.class)
public class ProLicenseUpgradeActivity extends VMBaseActivity<ProUpgradeActivityView> implements LicenseUpgradeView {
    public static final ThLog LOG = new ThLog("ProLicenseUpgradeActivity");
    /**
     * Interval in milliseconds between banner scroll ticks. With SCROLL_STEP of 10 px, that is 50
     * ticks and about 500 px per second when each post runs on time.
     */
    private static final long AUTO_SCROLL_DELAY = 20;
    /**
     * Delay in milliseconds before the first banner tick, posted from onCreate.
     */
    private static final long TO_RIGHT_DELAY = 1000;
    private static final int SCROLL_STEP = 10;

    /**
     * Null when the inflated layout has no view with this id, so every use checks for null first.
     */
    @Nullable
    public VideoView previewVideoView;
    public ThinkRecyclerView upgradeOptionsRecyclerView;
    public ProIabItemAdapter iabItemAdapter;
    public ThinkRecyclerView bannerRecyclerView;
    public String fromMedia;
    public View loadingPriceView;
    public IabProduct defaultProduct;
    public IabProduct selectedProduct;
    public View subscribeView;
    public View claimButton;
    public TextView claimLabel;
    public View proStatusView;

    /**
     * Read on every banner tick to pick the scroll direction: +10 px when true, -10 px when false.
     * No code in this file changes it.
     */
    public boolean scrollForward = true;

    /**
     * Created during field initialisation, so it is bound to the looper of the thread that builds
     * the activity, and posted tasks run on that thread.
     */
    public final Handler handler = new Handler();

    /**
     * Scrolls the banner by one step and then reposts itself, so it runs until onDestroy removes
     * it.
     */
    public final Runnable autoScrollTask = new Runnable() {

        @Override
        public void run() {
            bannerRecyclerView.smoothScrollBy(scrollForward ? SCROLL_STEP : -SCROLL_STEP, 0);
            handler.postDelayed(this, AUTO_SCROLL_DELAY);
        }
    };

    public boolean hasFreeTrial;
    public int freeTrialDays;
    /**
     * Stays empty until showPriceList formats a price outside the review period. An empty value
     * makes handleBackExit finish without the exit dialog.
     */
    public String priceText = "";

    /**
     * Opens the screen for a result with request code 291. The caller's activity gets the result
     * set in finish.
     */
    public static void start(@NonNull Activity activity, String fromMedia) {
        Intent intent = new Intent(activity, ProLicenseUpgradeActivity.class);
        // Read back in onCreate into fromMedia, which becomes the purchase_scene value for
        // analytics.
        intent.putExtra("key_from_media", fromMedia);
        activity.startActivityForResult(intent, 291);
    }

    @Override
    public void setSubsEnabled(boolean enabled) {
        Context context = getApplicationContext();
        Toast.makeText(context, R.string.toast_no_pro_purchased, Toast.LENGTH_SHORT).show();
    }

    /**
     * Gives the purchase scene for analytics: the launch extra, or "Common" when none was passed.
     */
    @NonNull
    public final String getPurchaseScene() {
        if (fromMedia == null) {
            return "Common";
        } else {
            return fromMedia;
        }
    }

    /**
     * Handles Back. During the review period it finishes at once. Otherwise it finishes only if no
     * price has been formatted yet, and if one has, it shows the exit dialog with the trial data
     * and price saved by showPriceList.
     */
    public final void handleBackExit() {
        boolean inReviewPeriod = ReviewPeriodChecker.getInstance(this).isInReviewPeriod();
        if (inReviewPeriod) {
            finish();
            return;
        }
        if (TextUtils.isEmpty(priceText)) {
            finish();
        } else {
            ExitProDialogFragment
                    .newInstance(hasFreeTrial, freeTrialDays, priceText)
                    .showSafely(this, "ExitProDialogFragment");
        }
    }

    /**
     * Dialog for when prices fail to load. Closing it finishes the host activity.
     */
    public static class GPPriceLoadFailedDialogFragment extends LicenseDialogs.GPPriceLoadFailedBaseDialogFragment {

        public static GPPriceLoadFailedDialogFragment newInstance() {
            GPPriceLoadFailedDialogFragment fragment = new GPPriceLoadFailedDialogFragment();
            return fragment;
        }

        @Override
        public void onDialogClosed() {
            Activity activity = getActivity();
            // The fragment may already be detached when the dialog closes, so there is nothing to
            // finish then.
            if (activity == null) {
                return;
            }
            activity.finish();
        }
    }

    @Override
    public void showLicenseUpdate() {
        loadingPriceView.setVisibility(View.GONE);
        subscribeView.setVisibility(View.GONE);
        claimButton.setVisibility(View.VISIBLE);
        proStatusView.setVisibility(View.VISIBLE);
        claimLabel.setText(magicvideo.videoeditor.videomaker.videocollage.R.string.a8y);
    }

    @Override
    public void showProActivated() {
        LOG.debug("==> showProLicenseUpgraded");
        subscribeView.setVisibility(View.GONE);
        claimButton.setVisibility(View.VISIBLE);
        proStatusView.setVisibility(View.VISIBLE);
        claimLabel.setText(magicvideo.videoeditor.videomaker.videocollage.R.string.a8y);
        // Clearing products and resetting both indexes to 0 makes the adapter show an empty list
        // after notifyDataSetChanged.
        iabItemAdapter.products = null;
        iabItemAdapter.selectedIndex = 0;
        iabItemAdapter.recommendedIndex = 0;
        iabItemAdapter.notifyDataSetChanged();
        SubscribeSuccessDialogFragment fragment = SubscribeSuccessDialogFragment.newInstance();
        fragment.setListener(new SubscribeSuccessDialogFragment.SubscribeListener() {

            @Override
            public void onConfirm() {
                finish();
            }

            @Override
            public void cancel() {
            }
        });
        fragment.showSafely(this, "SubscribeSuccessDialogFragment");
        Context context = getApplicationContext();
        Toast.makeText(context, getString(R.string.dialog_message_license_upgraded), Toast.LENGTH_SHORT).show();
        // 应用内支付成功
        EventTracker analysisManager = EventTracker.getInstance();
        HashMap<String, Object> analysisParams = new HashMap<>();
        analysisParams.put("purchase_scene", getPurchaseScene());
        // Gives "UNKNOWN" when no price list ever set selectedProduct, "subs" for a ProSubs
        // product, and "inapp" for any other product type.
        analysisParams.put("purchase_type", selectedProduct == null ? "UNKNOWN" : selectedProduct.productType == IabProduct.ProductType.ProSubs ? "subs" : "inapp");
        analysisParams.put("install_days_count", AppUtils.getDaysSinceInstall(this));
        analysisParams.put("launch_times", AppPreferences.getLaunchTimes(this));
        analysisManager.trackEvent("IAP_Success", analysisParams);
    }

    @Override
    public void showPriceInfo() {
        GPPriceLoadFailedDialogFragment.newInstance().showSafely(
                this,
                "GPPriceLaidFailedDialogFragment"
        );
    }

    @Override
    public void clearPriceList() {
        loadingPriceView.setVisibility(View.GONE);
    }

    @Override
    public void showErrorMessage(String message) {
        Context applicationContext = getApplicationContext();
        ProgressDialogFragment.Parameter parameter = new ProgressDialogFragment.Parameter();
        parameter.message = applicationContext.getString(com.tapjoy.sdk.R.string.loading);
        parameter.taskId = message;
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        fragment.setArguments(ProgressDialogFragment.buildArgs(parameter));
        fragment.setProgressDialogListener(null);
        fragment.showSafely(this, "handling_iab_sub_purchase_query");
    }

    @Override
    public void hideLoading() {
        dismissDialogFragmentSafely("handling_iab_sub_purchase_query");
    }

    @Override
    public void showProInfo() {
        Toast.makeText(getApplicationContext(), getString(R.string.msg_network_error), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showQueryFailed() {
        GPUnavailableDialogFragment.newInstance().showSafely(
                this,
                "GPUnavailableDialogFragment"
        );
    }

    @Override
    public void showAppError(String message) {
        Context applicationContext = getApplicationContext();
        ProgressDialogFragment.Parameter parameter = new ProgressDialogFragment.Parameter();
        parameter.message = applicationContext.getString(com.tapjoy.sdk.R.string.loading);
        parameter.taskId = message;
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        fragment.setArguments(ProgressDialogFragment.buildArgs(parameter));
        fragment.setProgressDialogListener(null);
        fragment.showSafely(this, "loading_for_restore_iab_pro");
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showServiceUnavailable() {
        GPBillingUnavailableDialogFragment.newInstance().showSafely(
                this,
                "GPBillingUnavailableDialogFragment"
        );
    }

    @Override
    public void showInvalidSubs() {
        PlayIabLicenseHasPurchasedDialogFragment.newInstance().showSafely(
                this,
                "AlreadyPurchasedPlayIabLicenseDialogFragment"
        );
    }

    @Override
    public void hideProgress() {
        dismissDialogFragmentSafely("loading_for_restore_iab_pro");
    }

    @Override
    public void showWarning(String message) {
        loadingPriceView.setVisibility(View.VISIBLE);
    }

    /**
     * Its close callback is empty, so closing it leaves the screen open.
     */
    public static class GPUnavailableDialogFragment extends LicenseDialogs.GPUnavailableBaseDialogFragment {

        public static GPUnavailableDialogFragment newInstance() {
            GPUnavailableDialogFragment fragment = new GPUnavailableDialogFragment();
            return fragment;
        }

        @Override
        public void onDialogClosed() {
        }
    }

    public static class GPBillingUnavailableDialogFragment extends LicenseDialogs.GPBillingUnavailableBaseDialogFragment {

        public static GPBillingUnavailableDialogFragment newInstance() {
            GPBillingUnavailableDialogFragment fragment = new GPBillingUnavailableDialogFragment();
            return fragment;
        }

        @Override
        public void onDialogClosed() {
        }
    }

    @Override
    public void showLicenseInfo(@NonNull String body) {
    }

    @Override
    public Context getContext() {
        return this;
    }

    public static class PlayIabLicenseHasPurchasedDialogFragment extends LicenseDialogs.PlayIabLicenseHasPurchasedBaseDialogFragment {

        public static PlayIabLicenseHasPurchasedDialogFragment newInstance() {
            PlayIabLicenseHasPurchasedDialogFragment fragment = new PlayIabLicenseHasPurchasedDialogFragment();
            return fragment;
        }

        @Override
        public void onContactUsButtonClicked() {
            // Returns without action when the fragment is no longer attached to an activity.
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            LicenseManager.getInstance(activity).showLicenseUpsell(activity);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The presenter gets the first chance at each result. Only results it does not handle go
        // on to the default handling.
        boolean processed = getPresenter().handleActivityResult(requestCode, resultCode, data);
        if (!processed) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        handleBackExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceUtils.setStatusBarColor(getWindow(), ContextCompat.getColor(this, R.color.iab_color_primary));
        setContentView(magicvideo.videoeditor.videomaker.videocollage.R.layout.bi);
        // Fails fast with a NullPointerException if the licence manager singleton is null.
        Objects.requireNonNull(LicenseManager.getInstance(this));
        // Throws when the price formatter is not enabled, so the screen never opens without it.
        if (!PriceFormatter.isEnabled()) {
            throw new IllegalStateException("ThinkLicenseController is not init");
        }
        Intent intent = getIntent();
        // Without the extra, fromMedia stays null and getPurchaseScene falls back to "Common".
        if (intent != null) {
            fromMedia = intent.getStringExtra("key_from_media");
        }
        findViewById(magicvideo.videoeditor.videomaker.videocollage.R.id.a9q).setOnClickListener(new UpgradeActionListener(this));
        previewVideoView = findViewById(magicvideo.videoeditor.videomaker.videocollage.R.id.bll);
        claimButton = findViewById(magicvideo.videoeditor.videomaker.videocollage.R.id.bge);
        claimButton.setOnClickListener(new UpgradePresenterListener(this));
        loadingPriceView = findViewById(R.id.v_loading_price);
        iabItemAdapter = new ProIabItemAdapter(this);
        iabItemAdapter.listener = adapterListener;
        // Stable ids let the RecyclerView match rows across the full notifyDataSetChanged calls in
        // showPriceList and showProActivated.
        iabItemAdapter.setHasStableIds(true);
        upgradeOptionsRecyclerView = findViewById(R.id.rv_upgrade_options);
        upgradeOptionsRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        upgradeOptionsRecyclerView.setLayoutManager(linearLayoutManager);
        upgradeOptionsRecyclerView.setAdapter(iabItemAdapter);
        bannerRecyclerView = findViewById(magicvideo.videoeditor.videomaker.videocollage.R.id.azk);
        bannerRecyclerView.setHasFixedSize(true);
        LinearLayoutManager bannerManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        bannerRecyclerView.setLayoutManager(bannerManager);
        // Converts 12 dp to pixels for the left and right banner item spacing.
        int offset = AppUtils.dpToPx(12.0F);
        bannerRecyclerView.addItemDecoration(new LeftAndRightItemDecoration(offset));
        ProBannerTypeAdapter bannerTypeAdapter = new ProBannerTypeAdapter(this);
        bannerRecyclerView.setAdapter(bannerTypeAdapter);
        bannerRecyclerView.addOnScrollListener(new ProScrollListener(this));
        bannerRecyclerView.setOnTouchListener(new TouchConsumeListener(this));
        subscribeView = findViewById(magicvideo.videoeditor.videomaker.videocollage.R.id.axm);
        proStatusView = findViewById(magicvideo.videoeditor.videomaker.videocollage.R.id.axl);
        claimLabel = findViewById(R.id.tv_claim);
        // Starts the banner scroll loop after one second. It keeps reposting itself every 20 ms
        // until onDestroy.
        handler.postDelayed(autoScrollTask, TO_RIGHT_DELAY);
        // Asks the presenter for all promotion types and passes the current review-period flag.
        // Prices come back through showPriceList or one of the failure callbacks.
        getPresenter().onPayResult(LicenseUpgradePresenter.PromotionType.ALL, ReviewPeriodChecker.getInstance(this).isInReviewPeriod());
        EventTracker analysisManager = EventTracker.getInstance();
        Map<String, Object> analysisParams = new HashMap<>();
        analysisParams.put("purchase_scene", getPurchaseScene());
        analysisParams.put("install_days_count", AppUtils.getDaysSinceInstall(getContext()));
        analysisParams.put("launch_times", AppPreferences.getLaunchTimes(this));
        analysisManager.trackEvent("IAP_View", analysisParams);
        // video
        if (previewVideoView != null) {
            previewVideoView.setOnPreparedListener(LoopingPlayerListener.INSTANCE);
            String uriPath = "android.resource://" + getPackageName() + "/" + magicvideo.videoeditor.videomaker.videocollage.R.raw.h;
            previewVideoView.setVideoURI(Uri.parse(uriPath));
        }
    }

    @Override
    public void onDestroy() {
        // Removes the banner task before the views are torn down, so no later tick scrolls a
        // destroyed RecyclerView.
        handler.removeCallbacks(autoScrollTask);
        super.onDestroy();
        if (previewVideoView != null) {
            previewVideoView.stopPlayback();
        }
    }

    @Override
    public void finish() {
        boolean inReviewPeriod = ReviewPeriodChecker.getInstance(this).isInReviewPeriod();
        if (inReviewPeriod) {
            Intent data = new Intent();
            data.putExtra("from_media", fromMedia);
            setResult(Activity.RESULT_OK, data);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        super.finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (previewVideoView != null) {
            previewVideoView.pause();
        }
    }

    /**
     * Item listener
     */
    public final ProIabItemAdapter.IabItemListener adapterListener = new ProIabItemAdapter.IabItemListener() {
    };

    @Override
    public void onResume() {
        super.onResume();
        if (previewVideoView != null) {
            previewVideoView.resume();
        }
    }

    @Override
    public void showPriceList(List<IabProduct> iabProducts, IabConfig iabConfig) {
        LOG.debug("showIabItemsSkuList ===> " + iabProducts.size());
        int selectedIndex = iabConfig != null ? iabConfig.selectedIndex : -1;
        if (selectedIndex < 0 || selectedIndex >= iabProducts.size()) {
            ProLicenseUpgradeActivity.GPUnavailableDialogFragment.newInstance().showSafely(
                    this,
                    "GPUnavailableDialogFragment"
            );
            return;
        }
        loadingPriceView.setVisibility(View.GONE);
        IabProduct recommendedProduct = iabProducts.get(selectedIndex);
        selectedProduct = recommendedProduct;
        iabProducts.add(recommendedProduct);
        iabItemAdapter.products = iabProducts;
        iabItemAdapter.selectedIndex = selectedIndex;
        iabItemAdapter.recommendedIndex = selectedIndex;
        iabItemAdapter.notifyDataSetChanged();
        defaultProduct = recommendedProduct;
        // During the review period the price text is never formatted, so priceText stays empty and
        // Back finishes directly.
        if (!ReviewPeriodChecker.getInstance(this).isInReviewPeriod()) {
            claimLabel.setVisibility(View.VISIBLE);
            if (defaultProduct != null) {
                hasFreeTrial = defaultProduct.hasFreeTrial;
                freeTrialDays = defaultProduct.freeTrialDays;
                IabProduct.PriceInfo priceInfo = defaultProduct.getPriceInfo();
                String currencyCode = priceInfo.currencyCode;
                // Currency.getInstance throws IllegalArgumentException for a code that is not a
                // valid ISO 4217 currency.
                Currency currency = Currency.getInstance(currencyCode);
                BillingPeriod billingPeriod = defaultProduct.billingPeriod;
                // 确保小数有两位
                java.text.DecimalFormat decimalFormat = new java.text.DecimalFormat("0.00");
                // Currency.toString gives the ISO code, so a price of 4.5 in USD becomes
                // "USD4.50". The pattern always prints two decimals, and the decimal separator
                // follows the default locale.
                String adjustPriceText = currency + decimalFormat.format(priceInfo.price);
                // The formatter combines that text with the billing period. The result is shown on
                // the claim label and is also kept for the exit dialog.
                priceText = PriceFormatter.formatPrice(this, billingPeriod, adjustPriceText);
                claimLabel.setText(getString(R.string.text_claim_subscription_with_price, priceText));
            }
        }
    }
}

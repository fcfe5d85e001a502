/*
 * Shows a full-screen subscription promotion: a looping bundled video, a list of feature strings,
 * and a price line that is filled in once the billing layer reports its products. onCreate wires
 * the views, records when the page was last shown and starts the product query with
 * billingListener. That callback then drives the screen: it picks selectedSku, renders the price
 * and trial text, toggles loadingView through setLoadingVisible, enables or disables the purchase
 * button and shows error dialogs. A successful or refreshed purchase goes to showSubscribeSuccess.
 * Video playback follows the activity lifecycle through onPause, onResume and onDestroy.
 */
package com.melrilix.videoeditor.main.ui.activity;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrilix.videoeditor.common.ui.activity.VMBaseActivity;
import com.melrilix.videoeditor.main.ui.adapter.ColorDividerItemDecoration;
import com.melrilix.videoeditor.main.ui.adapter.ProPromotionFeatureAdapter;
import com.melrilix.videoeditor.main.ui.dialog.SubscribeSuccessDialogFragment;

import app.prefs.AppPreferences;
import app.billing2.LicenseController;
import app.billing2.ReviewPeriodChecker;
import app.ui.event.LoopPreparedListener;
import app.ui.event.ProPromotionCloseListener;
import app.ui.event.ProPromotionSubscribeListener;
import app.ui.event.SubscribeSuccessListener;
import app.support.ThLog;
import app.support.common.tracking.EventTracker;
import app.mvp.presenter.Presenter;
import app.fgservice.rom.PriceFormatter;
import app.billing.LicenseManager;
import app.billing.model.BillingPeriod;
import app.billing.model.IabProduct;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

public final class ProPromotionActivity extends VMBaseActivity<Presenter> {
    public static final ThLog logger = ThLog.forClass(ProPromotionActivity.class);

    /**
     * The views are nullable and null-checked at each use because they come from findViewById.
     * They are bound only when onCreate gets past the review-period check.
     */
    @Nullable
    public TextView priceView;
    @Nullable
    public TextView purchaseButton;
    @Nullable
    public TextView discountView;
    @Nullable
    public VideoView videoView;
    @Nullable
    public View loadingView;

    /**
     * Set by onSkuListLoaded. It stays null until the list arrives, and also when the list is
     * empty or the device already counts as pro or a test device.
     */
    @Nullable
    public IabProduct selectedSku;

    /**
     * Back logs the close event after the default back handling. The close button is wired
     * separately to ProPromotionCloseListener.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventTracker.getInstance().logEvent("pro_promotion_close", null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is set before setContentView, and it is set even when the activity finishes
        // right away below.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // During the review period the page closes before any layout, show event or timestamp. No
        // view is bound and the billing query never starts.
        if (ReviewPeriodChecker.getInstance(this).isInReviewPeriod()) {
            finish();
            return;
        }
        setContentView(R.layout.bj);
        EventTracker.getInstance().logEvent("pro_promotion_show", null);
        // The showing time is stored in epoch milliseconds under
        // show_pro_promotion_page_latest_time. If the editor is null, nothing is saved.
        long currentTime = System.currentTimeMillis();
        SharedPreferences.Editor editor = AppPreferences.mainStore.getEditor(this);
        if (editor != null) {
            editor.putLong("show_pro_promotion_page_latest_time", currentTime);
            editor.apply();
        }
        ImageView closeView;
        closeView=findViewById(R.id.a9s);
        loadingView=findViewById(R.id.a08);
        videoView=findViewById(R.id.blm);
        discountView=findViewById(R.id.bfv);
        priceView=findViewById(R.id.bfx);
        purchaseButton=findViewById(R.id.bfy);
        // The price line shows a loading text until onSkuListLoaded replaces it, and it keeps that
        // text if no usable product list arrives.
        if(priceView!=null){
            priceView.setText(com.tapjoy.sdk.R.string.loading);
        }
        // closeView is not null-checked, so the layout must contain this id.
        closeView.setOnClickListener(new ProPromotionCloseListener(this));
        if(purchaseButton!=null){
            purchaseButton.setOnClickListener(new ProPromotionSubscribeListener(this));
        }
        RecyclerView recyclerView;
        recyclerView=findViewById(R.id.az7);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        // The divider is added only when none is present, so repeated setup does not stack a
        // second one.
        if(recyclerView.getItemDecorationCount()==0){
            recyclerView.addItemDecoration(new ColorDividerItemDecoration(0,getResources().getDimensionPixelSize(com.dalrivio.lite.R.dimen.dp_15),0));
        }
        // There is one feature row per entry of the string array, in array order.
        List<ProPromotionFeatureAdapter.Feature>features=new ArrayList<>();
        for(String item:getResources().getStringArray(R.array.g)){
            features.add(new ProPromotionFeatureAdapter.Feature(item));
        }
        ProPromotionFeatureAdapter adapter=new ProPromotionFeatureAdapter(features);
        recyclerView.setAdapter(adapter);
        // billingListener is a field initializer, so it already exists when onCreate passes it
        // here. Its callbacks update this activity's views.
        LicenseController.getInstance(this).queryIabItems(billingListener);
        if (videoView != null) {
            videoView.setOnPreparedListener(LoopPreparedListener.INSTANCE);
            videoView.setVideoURI(Uri.parse(new StringBuilder("android.resource://")
                    .append(getPackageName())
                    .append("/")
                    .append(R.raw.g)
                    .toString()));
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Playback is stopped when the activity is destroyed. onResume and onPause keep it in step
        // with visibility.
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }



    /**
     * Receives billing results for the query started in onCreate. Loading calls show loadingView,
     * ending and failure calls hide it, success calls go to showSubscribeSuccess, and several
     * calls only log.
     */
    @NonNull
    public final LicenseController.PurchaseCallback billingListener = new LicenseController.PurchaseCallback() {
        @Override
        public void onSkuListLoaded(List<IabProduct> skuList, int index) {
            logger.debug("showIabItemsSkuList: ");
            // With no products, the price keeps its loading text and the purchase button is left
            // as it is.
            if (skuList == null || skuList.isEmpty()) {
                logger.error("showIabItemsSkuList: skuList == null ||skuList.isEmpty()", null);
                return;
            }
            LicenseManager licenseManager = LicenseManager.getInstance(ProPromotionActivity.this);
            // Pro users and test devices get no product selection and no price text.
            if (licenseManager.isProOrTestDevice()) {
                return;
            }
            // An index outside the list falls back to the first product. For example, index -1 or
            // index 3 of a two-item list both pick item 0.
            if (index >= 0 && index < skuList.size()) {
                selectedSku = skuList.get(index);
            } else {
                selectedSku = skuList.get(0);
            }
            if (selectedSku != null) {
                IabProduct.PriceInfo priceInfo = selectedSku.getPriceInfo();
                Currency currency = Currency.getInstance(priceInfo.currencyCode);
                BillingPeriod billingPeriod = selectedSku.billingPeriod;
                // The price string is the uppercased currency code followed by the amount with two
                // decimals in the default locale. For example, code USD and price 4.5 give
                // "USD4.50", which PriceFormatter then combines with the billing period.
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                // This is the only place the button is enabled, and onWaitingStatus is what
                // disables it.
                if (purchaseButton != null) {
                    purchaseButton.setEnabled(true);
                }
                // With a trial, discountView shows the trial-day count and the trial price
                // template is used. Otherwise discountView is removed from the layout and the
                // plain template is used.
                if (selectedSku.hasFreeTrial) {
                    if (discountView != null) {
                        discountView.setVisibility(View.VISIBLE);
                        discountView.setText(getString(R.string.aaf, selectedSku.freeTrialDays));
                    }
                    if (priceView != null) {
                        priceView.setVisibility(View.VISIBLE);
                        priceView.setText(getString(R.string.uf, PriceFormatter.formatPrice(ProPromotionActivity.this, billingPeriod, (currency.toString().toUpperCase() + decimalFormat.format(priceInfo.price)))));
                    }
                } else {
                    if (discountView != null) {
                        discountView.setVisibility(View.GONE);
                    }
                    if (priceView != null) {
                        priceView.setVisibility(View.VISIBLE);
                        priceView.setText(getString(R.string.bs, PriceFormatter.formatPrice(ProPromotionActivity.this, billingPeriod, (currency.toString().toUpperCase() + decimalFormat.format(priceInfo.price)))));
                    }
                }
            }
        }

        @Override
        public void onQueryFailed() {
            logger.debug("endHandlingIabSubPurchaseQuery");
            setLoadingVisible(ProPromotionActivity.this, false);
        }


        // Shows the billing-unavailable dialog and leaves loadingView as it is.
        @Override
        public void onQueryDone() {
            logger.debug("showPlayServiceUnavailable");
            ProLicenseUpgradeActivity.GPBillingUnavailableDialogFragment.newInstance().showSafely(ProPromotionActivity.this, "GPBillingUnavailableDialogFragment");
        }

        @Override
        public void onProgressUpdate(String reason) {
            logger.debug("showHandlingIabSubPurchaseQuery: " + reason);
            setLoadingVisible(ProPromotionActivity.this, true);
        }

        @Override
        public void onPurchaseSucceeded() {
            logger.debug("showAlreadyPurchasedIabLicense");
            showSubscribeSuccess(ProPromotionActivity.this);
        }


        // Only logs. onNetworkUnavailable, onLoginRequired and onDismiss likewise leave the screen
        // unchanged.
        @Override
        public void onPurchaseSkipped() {
            logger.debug("showAsProLicenseUpgradedMode");
        }

        // Logs pro_promotion_upgraded, then runs the same success handling as onPurchaseSucceeded.
        @Override
        public void onPurchaseRefresh() {
            logger.debug("showProLicenseUpgraded: ");
            EventTracker.getInstance().logEvent("pro_promotion_upgraded", null);
            showSubscribeSuccess(ProPromotionActivity.this);
        }

        @Override
        public void onPurchaseCanceled() {
            logger.debug("endLoadingIabPriceInfo");
            setLoadingVisible(ProPromotionActivity.this, false);
        }

        // Hides loading and shows the reason as a short toast through the application context.
        @Override
        public void onPurchaseError(String reason) {
            logger.debug("showPaymentFailed: " + reason);
            setLoadingVisible(ProPromotionActivity.this, false);
            Toast.makeText(getApplicationContext(), reason,Toast.LENGTH_SHORT).show();
        }

        // Hides loading and shows the price-load failure dialog.
        @Override
        public void onPurchaseStarted() {
            logger.debug("showLoadIabProSkuFailedMessage");
            setLoadingVisible(ProPromotionActivity.this, false);
            ProLicenseUpgradeActivity.GPPriceLoadFailedDialogFragment.newInstance().showSafely(ProPromotionActivity.this, "GPPriceLaidFailedDialogFragment");
        }

        @Override
        public void onNetworkUnavailable() {
            logger.debug("showNoNetworkMessage");
        }


        // Hides loading and shows the Play-unavailable dialog.
        @Override
        public void onNetworkCheck() {
            logger.debug("showBillingServiceUnavailable");
            setLoadingVisible(ProPromotionActivity.this, false);
            ProLicenseUpgradeActivity.GPUnavailableDialogFragment.newInstance().showSafely(ProPromotionActivity.this, "GPUnavailableDialogFragment");
        }


        @Override
        public void onLoginRequired() {
            logger.debug("endLoadingForRestoreIabPro");
        }

        // Shows loading and disables purchasing. Only a later onSkuListLoaded with a non-empty
        // list re-enables the button.
        @Override
        public void onWaitingStatus(String reason) {
            logger.debug("showLoadingIabPrice: " + reason);
            setLoadingVisible(ProPromotionActivity.this, true);
            if (purchaseButton != null) {
                purchaseButton.setEnabled(false);
            }
        }


        @Override
        public void onStatusUpdate(String reason) {
            logger.debug("showLoadingForIabPurchase: " + reason);
            setLoadingVisible(ProPromotionActivity.this, true);
        }

        @Override
        public void onRetry() {
            logger.debug("endLoadingForIabPurchase: ");
            setLoadingVisible(ProPromotionActivity.this, false);
        }

        @Override
        public void onDismiss() {
            logger.debug("showNoProPurchasedMessage");
        }
    };




    /**
     * Static and given the activity explicitly so that listener classes can call it. It hides
     * loading and the purchase button so no further purchase can be started from this screen, then
     * shows the success dialog with SubscribeSuccessListener attached, plus a toast.
     */
    public static void showSubscribeSuccess(@NonNull final ProPromotionActivity activity) {
        if (activity.loadingView != null) {
            activity.loadingView.setVisibility(View.GONE);
        }
        if (activity.purchaseButton != null) {
            activity.purchaseButton.setVisibility(View.GONE);
        }
        SubscribeSuccessDialogFragment fragment = SubscribeSuccessDialogFragment.newInstance();
        fragment.setListener(new SubscribeSuccessListener(activity));
        fragment.showSafely(activity, "SubscribeSuccessDialogFragment");
        Toast.makeText(activity, activity.getString(com.dalrivio.lite.R.string.dialog_message_license_upgraded),Toast.LENGTH_SHORT).show();
    }


    /**
     * Uses GONE rather than INVISIBLE, so a hidden loadingView takes no space. A null view is
     * ignored.
     */
    public static void setLoadingVisible(@NonNull final ProPromotionActivity activity, boolean visible) {
        if (activity.loadingView != null) {
            activity.loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}

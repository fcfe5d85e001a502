package com.welvelix.common.ad.debug;

import android.os.Bundle;
import android.widget.TextView;

import com.welvelix.common.activity.ThinkActivity;
import com.welvelix.common.ad.R;
import com.welvelix.common.ui.thinklist.ThinkList;
import com.welvelix.common.ui.thinklist.ThinkListItemView;

import java.util.ArrayList;
import java.util.List;

import ads.listener.RewardedAdListener;
import ads.presenter.ContainerAdPresenter;
import ads.presenter.InterstitialAdPresenter;
import ads.presenter.RewardedAdPresenter;
import app.ads.test.TestAdsCloseListener;
import app.ads.test.TestAdsItemClickListener;
import app.support.ThLog;
import app.ui.thinklist.SettingsListAdapter;

/**
 * Loads and shows the test placements (I_TEST, R_TEST, N_TEST, B_TEST, S_TEST) and opens the
 * feeds and preload test pages. The rows' ids are the cases of TestAdsItemClickListener.
 */
public class AdsDebugTestAdsActivity extends ThinkActivity {
    public static final ThLog logger = new ThLog("AdsDebugTestAdsActivity");

    /**
     * Each presenter is null while no ad is held; onDestroy destroys only the ones that are set.
     */
    public InterstitialAdPresenter interstitialAd;
    public RewardedAdPresenter rewardVideoAd;
    public ContainerAdPresenter nativeAd;
    public ContainerAdPresenter bannerAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads_debug_list);
        findViewById(R.id.btn_close).setOnClickListener(new TestAdsCloseListener(this));

        TestAdsItemClickListener itemClickListener = new TestAdsItemClickListener(this);
        List<ThinkListItemView> items = new ArrayList<>();
        // The ids 10 to 19 are the cases TestAdsItemClickListener handles, so an id changed here
        // must change there too.
        AdsDebugActivity.addItem(this, items, 10, "Load Rewarded Video", itemClickListener);
        AdsDebugActivity.addItem(this, items, 11, "Show Rewarded Video", itemClickListener);
        AdsDebugActivity.addItem(this, items, 12, "Load Interstitial", itemClickListener);
        AdsDebugActivity.addItem(this, items, 13, "Show Interstitial", itemClickListener);
        AdsDebugActivity.addItem(this, items, 14, "Native Preload Test", itemClickListener);
        AdsDebugActivity.addItem(this, items, 15, "Native", itemClickListener);
        AdsDebugActivity.addItem(this, items, 16, "Banner", itemClickListener);
        AdsDebugActivity.addItem(this, items, 17, "Splash", itemClickListener);
        AdsDebugActivity.addItem(this, items, 18, "Feeds Video", itemClickListener);
        AdsDebugActivity.addItem(this, items, 19, "Feeds", itemClickListener);
        ThinkList thinkList = findViewById(R.id.tl_ads_debug);
        thinkList.setAdapter(new SettingsListAdapter(items));
    }

    /**
     * Writes the message to the log as well as to the page's message line.
     */
    public void showMessage(String message) {
        logger.debug(message);
        ((TextView) findViewById(R.id.tv_ads_debug_message)).setText(message);
    }

    @Override
    public void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy(this);
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.destroy(this);
        }
        if (nativeAd != null) {
            nativeAd.destroy(this);
        }
        if (bannerAd != null) {
            bannerAd.destroy(this);
        }
        // The presenters are destroyed while the activity is still valid, before super.onDestroy.
        super.onDestroy();
    }

    /** Reports the test rewarded video's events on the page. */
    public class RewardedCallback implements RewardedAdListener {
        /**
         * The argument is ignored.
         */
        public RewardedCallback(Object unused) {
        }

        @Override
        public void onAdLoaded(String adProviderName) {
            showMessage("onAdLoaded");
        }

        @Override
        public void onAdFailedToLoad(String message) {
            showMessage("onAdFailedToLoad, " + message);
            // The failed presenter is dropped without destroy, so onDestroy skips it.
            rewardVideoAd = null;
        }

        @Override
        public void onAdRewarded() {
            showMessage("onAdRewarded");
        }

        @Override
        public void onAdClosed() {
            // Close is only logged, so the page keeps showing the last reported event, such as
            // onAdRewarded.
            logger.debug("onAdClosed");
            // The closed ad is dropped without destroy, so onDestroy skips it.
            rewardVideoAd = null;
        }
    }
}

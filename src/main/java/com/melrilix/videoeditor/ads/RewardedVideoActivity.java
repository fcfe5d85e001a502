/*
 * Base activity that owns one RewardedVideoHelper per placement and ties the helper's rewarded ad
 * presenter to the activity lifecycle. onCreate builds the helper from the subclass's placement
 * string. Most other methods use the helper without a null check, so they need onCreate to have
 * run first. Helper events arrive through mCallback and are passed on to abstract hooks that
 * subclasses implement. Nested dialog fragments for retrying, reloading and the lucky-reward offer
 * call back into the activity. onViewRewardVideoButtonClicked is the main entry point: it either
 * shows a loaded ad or asks the helper to load one and then show it.
 */
package com.melrilix.videoeditor.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.welvelix.common.activity.ThinkActivity;
import com.melrilix.videoeditor.common.ui.activity.VMBaseActivity;

import app.support.ThLog;
import ad.core.AdPresenterManager;
import ads.presenter.AdType;
import ads.presenter.BaseAdPresenter;
import ads.presenter.RewardedAdPresenter;
import common.config.ConfigKey;
import common.config.ConfigManager;
import app.support.common.tracking.EventTracker;
import app.mvp.presenter.Presenter;
import app.rewardads.UnlockFeatureType;

import java.util.HashMap;
import java.util.Map;

import magicvideo.videoeditor.videomaker.videocollage.R;

public abstract class RewardedVideoActivity<P extends Presenter> extends VMBaseActivity<P> {

    static final ThLog gDebug = ThLog.forClass(RewardedVideoActivity.class);

    /**
     * Created in onCreate and never reassigned; resetRewardHelper can still clear the presenter
     * inside it.
     */
    private RewardedVideoHelper mRewardedVideoHelper;

    public abstract String getRewardedVideoPresenterStr();

    public abstract void onRewardedSuccess();

    public void onRewardedVideoLoaded() {
    }

    public void loadRewardedVideo() {
        // Loads only when ads are allowed for this placement, unlike onAdReload, which loads
        // unconditionally.
        if (AdPresenterManager.getInstance().shouldShowAd(mRewardedVideoHelper.placementId, AdType.RewardedVideo)) {
            mRewardedVideoHelper.loadRewardedVideo();
        }
    }

    public void onAdReload() {
        mRewardedVideoHelper.loadRewardedVideo();
    }

    public abstract void onRewardedAdClosedAndRewarded();

    public abstract void onRewardedAdFailed();

    /**
     * Connects helper events to this activity. Reward and load events go to the overridable hooks,
     * and a failed load goes to onRewardedAdFailed. An ad closed before it finished at once asks
     * for another show, instead of opening the retry dialog.
     */
    private final RewardedVideoHelper.RewardedVideoCallback mCallback = new RewardedVideoHelper.RewardedVideoCallback() {

        public void onShowLuckyRewardDialog(@NonNull FragmentActivity activity) {
            showLuckyRewardDialog(activity);
        }

        public boolean isShouldShowLuckyRewardDialog(@NonNull Context context) {
            return RewardedVideoActivity.this.isShouldShowLuckyRewardDialog(context);
        }

        // Fixed to false for every instance of this activity.
        public boolean shouldShowWhenRewardedButClosedWhileNotCompleted() {
            return false;
        }

        @Override
        public void onRewarded() {
            RewardedVideoActivity.this.onRewardedSuccess();
        }

        @Override
        public void onRewardedVideoLoaded(String placementId) {
            RewardedVideoActivity.this.onRewardedVideoLoaded();
        }

        public void onRewardedAdLoadFailed() {

        }

        @Override
        public void showFailedToLoadRewardVideoDialog() {
            RewardedVideoActivity.this.onRewardedAdFailed();
        }

        @Override
        public void onRewardedAdClosedAndRewarded() {
            gDebug.debug("==> onAdClosedAndRewarded");
            RewardedVideoActivity.this.onRewardedAdClosedAndRewarded();
        }

        @Override
        public void showRetryViewRewardVideoDialog() {
            onShowRetryViewRewardVideoDialog();
        }

        public void onRewardedAdClosedWhileNotCompleted() {
            onRetryViewRewardVideoButtonClicked();
        }

    };

    private void initRewardedVideoHelper(String placementId) {
        // The helper gets this activity and the placement id, and the callback is attached right
        // after construction.
        mRewardedVideoHelper = new RewardedVideoHelper(this, placementId);
        mRewardedVideoHelper.callback = mCallback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initRewardedVideoHelper(getRewardedVideoPresenterStr());
    }

    @Override
    public void onDestroy() {
        // The presenter is released against the helper's activity before the super call tears the
        // activity down.
        BaseAdPresenter adPresenter = mRewardedVideoHelper.rewardedVideoPresenter;
        if (adPresenter != null) {
            adPresenter.destroy(mRewardedVideoHelper.activity);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        RewardedAdPresenter adPresenter = mRewardedVideoHelper.rewardedVideoPresenter;
        if (adPresenter != null) {
            adPresenter.pauseAd(mRewardedVideoHelper.activity);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        RewardedAdPresenter adPresenter = mRewardedVideoHelper.rewardedVideoPresenter;
        if (adPresenter != null) {
            adPresenter.resumeAd(mRewardedVideoHelper.activity);
        }
        // A reward earned while the activity was in the background is delivered here
        if (mRewardedVideoHelper.leftAppAfterCompleted) {
            // Cleared before the reward is delivered, so a second resume does not deliver it
            // again.
            mRewardedVideoHelper.leftAppAfterCompleted = false;
            if (mRewardedVideoHelper.callback != null) {
                RewardedVideoHelper.LOG.error("onAdClosedAndRewarded in resume", null);
                mRewardedVideoHelper.callback.onRewardedAdClosedAndRewarded();
            }
        }
    }

    final boolean isShouldShowLuckyRewardDialog(@NonNull Context context) {

        // The last show time comes from the main preferences and counts as 0 when never stored, so
        // the first check always passes.
        SharedPreferences sp = context.getSharedPreferences("main", Context.MODE_PRIVATE);
        long lastShowCloseDialogTime;
        if (sp != null) {
            lastShowCloseDialogTime = sp.getLong("show_lucky_reward_dialog_last_time", 0);
        } else {
            lastShowCloseDialogTime = 0;
        }

        long currentTime = System.currentTimeMillis();
        long timeGap = currentTime - lastShowCloseDialogTime;

        ConfigManager configManager = ConfigManager.getInstance();
        ConfigKey configKey = configManager.getItem("app_ShowLuckyRewardInterval");
        // Until remote config is ready, or without a value, the 3-hour default is used.
        long interval = configManager.getLong(configKey, 3);

        // The interval is in hours. With the default 3 the limit is 3*60*60*1000 = 10,800,000 ms,
        // so a dialog shown 2 hours ago gives false. The comparison is strict, so a gap of exactly
        // that limit also gives false.
        return timeGap > (interval * 60 * 60 * 1000);
    }

    private void onReloadRewardVideoButtonClicked() {
        mRewardedVideoHelper.requestShowRewardedVideo();
    }


    final void showLuckyRewardDialog(@NonNull FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();

        String fragmentTag = "LuckLockRewardVideoDialogFragment";
        // Returns early if a dialog with this tag is already attached, so repeated triggers do not
        // stack copies.
        Fragment prevFragment = fragmentManager.findFragmentByTag(fragmentTag);
        if (prevFragment != null) {
            return;
        }

        LuckLockRewardVideoDialogFragment fragment = LuckLockRewardVideoDialogFragment.newInstance();
        fragment.showSafely(RewardedVideoActivity.this, fragmentTag);
    }

    private void onRetryViewRewardVideoButtonClicked() {
        mRewardedVideoHelper.requestShowRewardedVideo();
    }

    /**
     * Public so subclasses can replace the dialog shown when the helper asks the user to retry a
     * video they did not finish.
     */
    public void onShowRetryViewRewardVideoDialog() {
        ViewRewardVideoNotCompletedDialogFragment fragment = ViewRewardVideoNotCompletedDialogFragment.newInstance();
        fragment.showSafely(RewardedVideoActivity.this, "ViewRewardVideoNotCompletedDialogFragment");
    }

    public static class ViewRewardVideoNotCompletedDialogFragment extends RewardedVideoHelper.BaseViewRewardVideoNotCompletedDialogFragment<RewardedVideoActivity> {

        public static ViewRewardVideoNotCompletedDialogFragment newInstance() {
            return new ViewRewardVideoNotCompletedDialogFragment();
        }

        /**
         * Continue asks the helper to show the video again, loading it first if needed.
         */
        @Override
        public void onContinueClicked() {
            RewardedVideoActivity activity = (RewardedVideoActivity) getHostActivity();
            if (activity != null) {
                activity.onRetryViewRewardVideoButtonClicked();
            }
        }

        @Override
        public void onCancelClicked() {
            RewardedVideoActivity activity = (RewardedVideoActivity) getHostActivity();
            if (activity != null) {
                activity.loadRewardedVideo();
            }
        }
    }


    public static class LuckLockRewardVideoDialogFragment extends RewardedVideoHelper.BaseLuckLockRewardVideoDialogFragment<RewardedVideoActivity> {

        public static LuckLockRewardVideoDialogFragment newInstance() {
            return new LuckLockRewardVideoDialogFragment();
        }

        @Override
        public void onLuckLockClick() {
            RewardedVideoActivity activity = (RewardedVideoActivity) getHostActivity();
            if (activity != null) {
                activity.onRewardedAdClosedAndRewarded();
                dismiss();
            }
        }
    }

    public static class LoadRewardVideoFailedDialogFragment extends RewardedVideoHelper.BaseLoadRewardVideoFailedDialogFragment<RewardedVideoActivity> {

        public static LoadRewardVideoFailedDialogFragment newInstance() {
            return new LoadRewardVideoFailedDialogFragment();
        }

        /**
         * Reload asks the helper for a load-and-show rather than a plain load.
         */
        @Override
        public void onReloadRewardVideoButtonClicked() {
            RewardedVideoActivity activity = (RewardedVideoActivity) getHostActivity();
            if (activity != null) {
                activity.onReloadRewardVideoButtonClicked();
            }
        }
    }

    /**
     * Returns false whenever no presenter exists, for example after resetRewardHelper.
     */
    public boolean isAdLoaded() {
        RewardedAdPresenter adPresenter = mRewardedVideoHelper.rewardedVideoPresenter;
        if (adPresenter != null) {
            return adPresenter.isLoaded();
        }
        return false;
    }

    /**
     * Returns true only when a loaded ad was shown right away. If the ad is not loaded, it logs
     * com_r_ads_load, asks the helper to load and then show, and returns false. If ads are not
     * allowed for the placement, it shows a short a4o toast and returns false. Both tracked events
     * send the feature's enum name under type, so the feature must not be null.
     */
    public boolean onViewRewardVideoButtonClicked(UnlockFeatureType unlockFeatureType) {
        gDebug.debug("onViewRewardVideoButtonClicked");
        if (AdPresenterManager.getInstance().shouldShowAd(mRewardedVideoHelper.placementId, AdType.RewardedVideo)) {
            boolean isLoaded = false;
            RewardedAdPresenter adPresenter = mRewardedVideoHelper.rewardedVideoPresenter;
            if (adPresenter != null) {
                isLoaded = adPresenter.isLoaded();
            }
            if (isLoaded) {
                Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("type", unlockFeatureType.name());
                EventTracker.getInstance().trackEvent("com_r_ads_show",
                        paramsMap);
                mRewardedVideoHelper.showRewardedVideo();
                return true;
            } else {
                Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("type", unlockFeatureType.name());
                EventTracker.getInstance().trackEvent("com_r_ads_load",
                        paramsMap);
                mRewardedVideoHelper.requestShowRewardedVideo();
                return false;
            }
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.a4o), Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Destroys the presenter when one exists and the helper still holds an activity, then clears
     * the reference either way. isAdLoaded reports false afterwards, and it is safe to call before
     * onCreate.
     */
    public void resetRewardHelper() {
        if (mRewardedVideoHelper != null) {
            BaseAdPresenter adPresenter = mRewardedVideoHelper.rewardedVideoPresenter;
            if (adPresenter != null) {
                ThinkActivity activity = mRewardedVideoHelper.activity;
                if (activity != null) {
                    adPresenter.destroy(activity);
                }
                mRewardedVideoHelper.rewardedVideoPresenter = null;
            }
        }
    }
}

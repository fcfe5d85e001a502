/*
 * Lets the user unlock a feature by watching a rewarded video, reached three ways: straight to the
 * ad, through a confirmation dialog, or through a watermark-removal dialog. The parent activity
 * does the ad loading and showing. Each entry point stores the requested UnlockFeatureType in
 * mRewardedResourceType before anything appears, so subclasses can tell which feature the reward
 * is for. The two nested dialog fragments call back into their host activity to start the ad,
 * reload it, or open the upgrade screen. When a reward arrives, onRewardedSuccess calls
 * rewardAdLoaded on whichever of those dialogs is still resumed.
 */
package com.melrilix.videoeditor.ads;

import android.os.Bundle;
import android.text.TextUtils;

import com.melrilix.videoeditor.main.ui.activity.ProLicenseUpgradeActivity;

import app.support.ThLog;
import common.config.ConfigManager;
import app.support.common.tracking.EventTracker;
import app.mvp.presenter.Presenter;
import app.rewardads.UnlockFeatureType;

import java.util.HashMap;
import java.util.Map;

public abstract class CommonRewardVideoActivity<P extends Presenter> extends RewardedVideoActivity<P> {

    private static final ThLog gDebug = ThLog.forClass(CommonRewardVideoActivity.class);
    /**
     * Bundle key for the UnlockFeatureType given to the normal dialog; the same string is used as
     * the parameter name in tracked events.
     */
    public static final String KEY_BUNDLE_TYPE = "type";
    /**
     * Both dialogs are shown under this one tag, so the fragment manager cannot tell them apart by
     * tag alone.
     */
    private static final String KEY_FRAGMENT_DIALOG_TAG = "AskUserToViewRewardVideoDialogFragment";

    /**
     * Kept so onRewardedSuccess can reach the last dialog shown; each new show replaces the
     * reference.
     */
    private AskUserToViewRewardVideoWithNormalDialogFragment mRewardAdForNormalFragment;
    private AskUserToViewRewardVideoWithWatermarkDialogFragment mRewardAdForWatermarkFragment;

    /**
     * Feature the current reward request is for. It starts at NONE and every show entry point
     * overwrites it before the ad or a dialog appears.
     */
    public UnlockFeatureType mRewardedResourceType = UnlockFeatureType.NONE;

    @Override
    public abstract String getRewardedVideoPresenterStr();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The parent onCreate builds the ad helper from the placement string, so it must run
        // before any load is attempted.
        super.onCreate(savedInstanceState);
        // A null or empty placement skips the preload; the ad is then only loaded on an explicit
        // request.
        if (!TextUtils.isEmpty(getRewardedVideoPresenterStr())) {
            loadRewardedVideo();
        }
    }

    @Override
    public abstract void onRewardedAdClosedAndRewarded();

    /**
     * Shows the non-cancelable confirmation dialog for the given feature and logs
     * show_unlock_for_normal with the feature's enum name.
     */
    private void showWatchRewardedForNormalDialog(UnlockFeatureType type) {
        mRewardAdForNormalFragment = AskUserToViewRewardVideoWithNormalDialogFragment.newInstance(type);
        Bundle args = new Bundle();
        args.putSerializable(KEY_BUNDLE_TYPE, type);
        mRewardAdForNormalFragment.setArguments(args);
        mRewardAdForNormalFragment.showSafely(CommonRewardVideoActivity.this, KEY_FRAGMENT_DIALOG_TAG);

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put(KEY_BUNDLE_TYPE, type.name());
        EventTracker.getInstance().trackEvent("show_unlock_for_normal",
                paramsMap);
    }

    @Override
    public void onRewardedSuccess() {
        gDebug.debug("==> onRewardedSuccess");

        if (mRewardAdForWatermarkFragment != null && mRewardAdForWatermarkFragment.isResumed()) {
            mRewardAdForWatermarkFragment.rewardAdLoaded();
        }

        if (mRewardAdForNormalFragment != null && mRewardAdForNormalFragment.isResumed()) {
            mRewardAdForNormalFragment.rewardAdLoaded();
        }
    }

    /**
     * Skips any dialog. It returns true only when a loaded ad was shown at once; false means a
     * load-and-show was requested or ads are not allowed for this placement.
     */
    public boolean showWatchRewardedDirectly(UnlockFeatureType type) {
        mRewardedResourceType = type;
        return onViewRewardVideoButtonClicked(type);
    }

    public void showWatchRewardedForNormal(UnlockFeatureType type) {
        mRewardedResourceType = type;
        ConfigManager configManager = ConfigManager.getInstance();
        // The remote flag defaults to true, so unless config turns it off the user confirms in a
        // dialog before the ad starts.
        if (configManager.getBoolean(configManager.getItem("app_RewardedAdsAlwaysShowDialog"), true)) {
            showWatchRewardedForNormalDialog(type);
        } else {
            onViewRewardVideoButtonClicked(type);
        }
    }

    /**
     * The type stored here is only for subclasses: the watermark dialog's click handler always
     * unlocks REMOVE_WATERMARK.
     */
    public void showWatchRewardedForWatermarkVideo(UnlockFeatureType type) {
        mRewardedResourceType = type;
        mRewardAdForWatermarkFragment = AskUserToViewRewardVideoWithWatermarkDialogFragment.newInstance();
        mRewardAdForWatermarkFragment.showSafely(CommonRewardVideoActivity.this, KEY_FRAGMENT_DIALOG_TAG);
    }

    /**
     * Confirmation dialog for a general unlock. It reads its feature type from its arguments and
     * routes each button to the host activity.
     */
    public static class AskUserToViewRewardVideoWithNormalDialogFragment
            extends RewardedVideoHelper.BaseAskUserToViewRewardVideoWithNormalDialogFragment<CommonRewardVideoActivity> {

        public static AskUserToViewRewardVideoWithNormalDialogFragment newInstance(UnlockFeatureType type) {
            AskUserToViewRewardVideoWithNormalDialogFragment fragment = new AskUserToViewRewardVideoWithNormalDialogFragment();
            Bundle args = new Bundle();
            args.putSerializable(KEY_BUNDLE_TYPE, type);
            fragment.setArguments(args);
            // Not cancelable, so the user must choose a button rather than leave with the back key
            // or an outside touch.
            fragment.setCancelable(false);
            return fragment;
        }

        @Override
        public void onViewUpgradeButtonClicked() {
            // The host can be null once the fragment is detached; in that case the button does
            // nothing.
            CommonRewardVideoActivity activity = (CommonRewardVideoActivity) getHostActivity();
            if (activity != null) {
                ProLicenseUpgradeActivity.start(activity,"normal_reward");
                dismissSafely(activity);
            }
        }

        @Override
        public void onAdReload() {
            // Reloads through the host's onAdReload, which loads without the shouldShowAd check
            // that loadRewardedVideo applies.
            CommonRewardVideoActivity activity = (CommonRewardVideoActivity) getHostActivity();
            if (activity != null) {
                activity.onAdReload();
            }
        }

        @Override
        public void onViewRewardVideoButtonClicked() {
            UnlockFeatureType type = (UnlockFeatureType) getArguments().getSerializable(KEY_BUNDLE_TYPE);
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put(KEY_BUNDLE_TYPE, type.name());
            EventTracker.getInstance().trackEvent("click_video_unlock_4_normal",
                    paramsMap);

            CommonRewardVideoActivity activity = (CommonRewardVideoActivity) getHostActivity();
            if (activity != null) {
                // Both branches ask the host to show the ad. When it is already loaded the dialog
                // closes; otherwise it stays open in its loading state while the host requests a
                // load-and-show.
                if (activity.isAdLoaded()) {
                    EventTracker.getInstance().trackEvent("watch_video_unlock_4_normal",
                            null);
                    activity.onViewRewardVideoButtonClicked(type);
                    dismiss();
                } else {
                    EventTracker.getInstance().trackEvent("loading_video_unlock_4_normal",
                            null);
                    activity.onViewRewardVideoButtonClicked(type);
                    setLoadingVisible();
                }
            }
        }
    }

    /**
     * Dialog offering to remove the watermark, either by watching a rewarded video or by upgrading
     * to the paid license.
     */
    public static class AskUserToViewRewardVideoWithWatermarkDialogFragment
            extends RewardedVideoHelper.BaseAskUserToViewRewardVideoWithWatermarkDialogFragment<CommonRewardVideoActivity> {

        /**
         * Takes no arguments, because the click handler fixes the feature to REMOVE_WATERMARK.
         */
        public static AskUserToViewRewardVideoWithWatermarkDialogFragment newInstance() {
            AskUserToViewRewardVideoWithWatermarkDialogFragment fragment = new AskUserToViewRewardVideoWithWatermarkDialogFragment();
            fragment.setCancelable(false);
            return fragment;
        }

        @Override
        public void onViewCancelClicked() {
            EventTracker.getInstance().trackEvent("close_edit_remove_watermark",
                    null);
        }

        @Override
        public void onViewRewardVideoButtonClicked() {
            UnlockFeatureType type = UnlockFeatureType.REMOVE_WATERMARK;
            EventTracker.getInstance().trackEvent("remove_edit_watermark_reward",
                    null);
            CommonRewardVideoActivity activity = (CommonRewardVideoActivity) getHostActivity();
            if (activity != null) {
                // Unlike the normal dialog, the not-loaded branch neither closes the dialog nor
                // switches it to a loading state.
                if (activity.isAdLoaded()) {
                    EventTracker.getInstance().trackEvent("watch_video_unlock_4_watermark",
                            null);
                    activity.onViewRewardVideoButtonClicked(type);
                    dismiss();
                } else {
                    EventTracker.getInstance().trackEvent("loading_video_unlock_4_watermark",
                            null);
                    activity.onViewRewardVideoButtonClicked(type);
                }
            }
        }

        @Override
        public void onUpgradeProButtonClicked() {
            EventTracker.getInstance().trackEvent("remove_edit_watermark_pro",
                    null);
            CommonRewardVideoActivity activity = (CommonRewardVideoActivity) getHostActivity();
            // Opens the upgrade screen with source remove_watermark and then closes the dialog; a
            // detached fragment does neither.
            if (activity != null) {
                ProLicenseUpgradeActivity.start(activity,"remove_watermark");
                dismiss();
            }
        }

        @Override
        public void onAdReload() {
            CommonRewardVideoActivity activity = (CommonRewardVideoActivity) getHostActivity();
            if (activity != null) {
                activity.onAdReload();
            }
        }

    }
}

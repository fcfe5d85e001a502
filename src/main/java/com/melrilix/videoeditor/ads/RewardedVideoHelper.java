/*
 * Loads and shows one rewarded video ad for a given activity and placement, and reports each
 * outcome to an optional host callback. A show request sets a pending flag. If no ad is ready, it
 * starts a load and shows a progress dialog, and the listener shows the ad once loading succeeds.
 * After the ad closes, or after a load or show failure, the presenter is destroyed and the field
 * is cleared, so the next request builds a fresh presenter. Whether the user earned the reward is
 * held in the listener between the reward event and the close event. The nested abstract dialog
 * fragments provide layouts, sizing and button wiring for the prompt, countdown, load-failure and
 * not-completed dialogs, and subclasses supply the actions.
 */
package com.melrilix.videoeditor.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.welvelix.common.activity.ThinkActivity;
import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.dalrivio.lite.R;
import com.melrilix.videoeditor.main.ui.view.CircleProgressBar;

import app.rewardads.AskUserDismissClickListener;
import app.rewardads.HideViewAndRewardClickListener;
import app.rewardads.LuckLockClickListener;
import app.rewardads.LuckLockDismissClickListener;
import app.rewardads.RewardedVideoProgressListener;
import app.rewardads.UpgradeButtonClickListener;
import app.rewardads.WatermarkCancelClickListener;
import app.rewardads.WatermarkRewardClickListener;
import app.rewardads.WatermarkUpgradeClickListener;
import app.util3.DialogDismisser;
import app.support.ThLog;
import ad.core.AdPresenterManager;
import ads.presenter.RewardedAdPresenter;
import ads.listener.AdListenerHelper;
import ads.listener.RewardedAdListener;
import app.support.common.tracking.EventTracker;
import app.fgservice.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

public class RewardedVideoHelper {
    public static final ThLog LOG = ThLog.forClass(RewardedVideoHelper.class);
    public final String placementId;
    public final ThinkActivity activity;
    /**
     * Created lazily by loadRewardedVideo and set back to null after every close or failure. A
     * null value means the next load creates a new presenter through createRewardedVideoPresenter.
     */
    public RewardedAdPresenter rewardedVideoPresenter;
    /**
     * Set by requestShowRewardedVideo and cleared once the loaded ad has been shown from
     * onAdLoaded, or once loading or showing fails.
     */
    public boolean showRequested = false;
    /**
     * Set to true when the reward was earned but the activity was paused at close time; in that
     * case onRewardedAdClosedAndRewarded is not called. This class only sets the flag and never
     * resets it.
     */
    public boolean leftAppAfterCompleted = false;
    /**
     * May stay null; every use in the listener checks for null first, so all host notifications
     * are optional.
     */
    public RewardedVideoCallback callback;

    public RewardedVideoHelper(ThinkActivity activity, String placementId) {
        this.activity = activity;
        this.placementId = placementId;
    }

    /**
     * Asks the shared AdPresenterManager for a presenter bound to this activity and placement, and
     * returns null if none can be made. Each presenter gets its own new RewardAdListener, so the
     * rewarded flag starts false for every ad, and all presenter events route back into this
     * helper's fields.
     */
    public final RewardedAdPresenter createRewardedVideoPresenter() {
        AdPresenterManager adPresenterManager = AdPresenterManager.getInstance();
        RewardedAdPresenter rewardedAdPresenter = adPresenterManager.createRewardedVideoPresenter(this.activity, this.placementId);
        if (rewardedAdPresenter != null) {
            RewardAdListener listener = new RewardAdListener(null);
            rewardedAdPresenter.callback = listener;
        }

        return rewardedAdPresenter;
    }

    /**
     * The flag is set before anything else so that onAdLoaded shows the ad as soon as a pending
     * load finishes. The progress dialog appears only when loadRewardedVideo returns true, meaning
     * a load was started or is already running. It does not appear when no presenter could be
     * created or the ad was already loaded.
     */
    public synchronized void requestShowRewardedVideo() {
        this.showRequested = true;

        if (this.rewardedVideoPresenter != null && this.rewardedVideoPresenter.isLoaded()) {
            this.rewardedVideoPresenter.showAd(this.activity);
        } else {
            boolean justLoad = this.loadRewardedVideo();
            if (justLoad) {
                RewardedAdProgressDialogFragment fragment = RewardedAdProgressDialogFragment.newInstance();
                fragment.setRewardedAdProgressDialogCallback(new RewardedVideoProgressListener(this));
                // The dialog tag here must match the one that onAdLoaded and handleLoadFailure
                // pass to DialogDismisser, or the dialog would not be closed.
                fragment.showSafely(this.activity, "load_reward_video_progress_dialog");
            }
        }

    }

    /**
     * Returns true only when a load is in flight after the call. No presenter gives false. Already
     * loaded gives false. Loading gives true with no second request. Otherwise it starts loadAd
     * and returns true.
     */
    public boolean loadRewardedVideo() {
        if (this.rewardedVideoPresenter == null) {
            this.rewardedVideoPresenter = this.createRewardedVideoPresenter();
        }

        if (this.rewardedVideoPresenter == null) {
            LOG.error("mRewardedVideoPresenter is still error after createRewardedAds", null);
            return false;
        } else if (this.rewardedVideoPresenter.isLoaded()) {
            LOG.debug("Already loaded");
            return false;
        } else if (this.rewardedVideoPresenter.loading) {
            LOG.debug("RewardedVideoPresenter is in loading, no need to load it again");
            return true;
        } else {
            // A presenter whose last load failed is destroyed and replaced with a new one instead
            // of being asked to load again. If the replacement cannot be created, the method
            // returns false without loading.
            if (this.rewardedVideoPresenter.loadFailed) {
                this.rewardedVideoPresenter.destroy(this.activity);
                RewardedAdPresenter rewardedVideoPresenter = this.createRewardedVideoPresenter();
                if (rewardedVideoPresenter == null) {
                    LOG.error("createRewardedVideoPresenter failed", null);
                    return false;
                }

                this.rewardedVideoPresenter = rewardedVideoPresenter;
            }

            this.rewardedVideoPresenter.loadAd(this.activity);
            return true;
        }
    }

    /**
     * Sends the click event tagged with the current network state either way. Without a network it
     * shows a toast and stops, so no load begins. With a network it shows a loaded ad at once, or
     * falls back to requestShowRewardedVideo to load and wait.
     */
    public void showRewardedVideo() {
        if (DeviceUtils.isNetworkAvailable(this.activity)) {
            EventTracker eventTracker = EventTracker.getInstance();
            Map<String, Object> params = new HashMap<>();
            params.put("network_state", "NetworkConnected");
            eventTracker.sendEvent("click_view_reward_video", params);
            if (this.rewardedVideoPresenter != null && this.rewardedVideoPresenter.isLoaded()) {
                this.rewardedVideoPresenter.showAd(this.activity);
            } else {
                this.requestShowRewardedVideo();
            }
        } else {
            EventTracker eventTracker = EventTracker.getInstance();
            Map<String, Object> params = new HashMap<>();
            params.put("network_state", "NoNetwork");
            eventTracker.sendEvent("click_view_reward_video", params);
            Toast.makeText(this.activity.getApplicationContext(), R.string.msg_network_error, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Receives the presenter's events and turns them into tracking events, dialog dismissal,
     * presenter cleanup and callback calls on the enclosing helper.
     */
    public class RewardAdListener implements RewardedAdListener {
        /**
         * Set by onAdRewarded and read and reset by onAdClosed. It decides whether a close counts
         * as success or failure.
         */
        public boolean rewarded = false;

        // The argument is not used.
        public RewardAdListener(RewardedVideoProgressListener progressListener) {
        }

        @Override
        public void onAdLoaded(String adUnitId) {
            LOG.debug("onRewardedVideoAdLoaded");
            EventTracker.getInstance().sendEvent("load_reward_video_result", EventTracker.EventParams.of("success"));
            // Only a pending show request makes a finished load display the ad. Loads started
            // directly through loadRewardedVideo only notify the callback. The flag is cleared
            // after showing so that a later load does not display the ad on its own.
            if (RewardedVideoHelper.this.showRequested) {
                if (RewardedVideoHelper.this.rewardedVideoPresenter.isLoaded()) {
                    RewardedVideoHelper.this.showRewardedVideo();
                    RewardedVideoHelper.this.showRequested = false;
                } else {
                    LOG.error("Callback onAdLoaded is called, but isLoaded return false", null);
                }
            }

            // The progress dialog is dismissed on every successful load, whether or not a show was
            // pending.
            DialogDismisser.dismissDialog(RewardedVideoHelper.this.activity, "load_reward_video_progress_dialog");
            if (RewardedVideoHelper.this.callback != null) {
                RewardedVideoHelper.this.callback.onRewardedVideoLoaded(RewardedVideoHelper.this.placementId);
            }

        }

        /**
         * Shared by load failures and show failures. The failed-to-load dialog is requested only
         * when the user had asked to see the ad. The flag, dialog and presenter are then all
         * reset, so the next request starts from a newly created presenter.
         */
        public final void handleLoadFailure() {
            LOG.debug("onRewardedVideoAdFailedToLoad");
            EventTracker.getInstance().sendEvent("load_reward_video_result", EventTracker.EventParams.of("failure"));
            LOG.debug("IsRequestShowRewardAd: " + RewardedVideoHelper.this.showRequested);
            if (RewardedVideoHelper.this.showRequested && RewardedVideoHelper.this.callback != null) {
                RewardedVideoHelper.this.callback.showFailedToLoadRewardVideoDialog();
            }
            RewardedVideoHelper.this.showRequested = false;

            DialogDismisser.dismissDialog(RewardedVideoHelper.this.activity, "load_reward_video_progress_dialog");
            RewardedVideoHelper.this.rewardedVideoPresenter.destroy(RewardedVideoHelper.this.activity);
            RewardedVideoHelper.this.rewardedVideoPresenter = null;
        }
        @Override
        public void onAdRewarded() {
            LOG.debug("onRewarded");
            this.rewarded = true;
            Toast.makeText(RewardedVideoHelper.this.activity.getApplicationContext(),
                    magicvideo.videoeditor.videomaker.videocollage.R.string.akr, Toast.LENGTH_LONG).show();
            EventTracker.getInstance().sendEvent("reward_video_rewarded", null);
            if (this.rewarded && RewardedVideoHelper.this.callback != null) {
                RewardedVideoHelper.this.callback.onRewarded();
            }
        }

        @Override
        public void onAdClosed() {
            LOG.debug("onRewardedVideoAdClosed");
            if (this.rewarded) {
                this.rewarded = false;
                EventTracker.getInstance().sendEvent("view_reward_video_result", EventTracker.EventParams.of("success"));
                if (!RewardedVideoHelper.this.activity.isPaused()) {
                    if (RewardedVideoHelper.this.callback != null) {
                        RewardedVideoHelper.this.callback.onRewardedAdClosedAndRewarded();
                    }
                } else {
                    RewardedVideoHelper.this.leftAppAfterCompleted = true;
                    LOG.debug("Left App after RewardedVideo is completed");
                }
            } else {
                EventTracker.getInstance().sendEvent("view_reward_video_result", EventTracker.EventParams.of("failure"));
                if (RewardedVideoHelper.this.callback != null) {
                    RewardedVideoHelper.this.callback.showRetryViewRewardVideoDialog();
                }
            }

            // Each presenter serves a single ad. After close it is destroyed and cleared, so the
            // next show request loads a new ad.
            RewardedVideoHelper.this.rewardedVideoPresenter.destroy(RewardedVideoHelper.this.activity);
            RewardedVideoHelper.this.rewardedVideoPresenter = null;
        }

        @Override
        public void onAdFailedToLoad(String adKey) {
            LOG.error("onAdFailedToLoad: " + adKey, null);
            handleLoadFailure();
        }

        /**
         * The click, impression and shown events each pass this listener to AdListenerHelper and
         * change no state in this helper.
         */
        @Override
        public void onAdClicked() {
            AdListenerHelper.attachListener(this);
        }

        @Override
        public void onAdImpression() {
            AdListenerHelper.notifyImpression(this);
        }

        @Override
        public void onAdShown() {
            AdListenerHelper.notifyShown(this);
        }

        /**
         * A show failure takes the same path as a load failure: the dialog is requested if a show
         * was pending, and the presenter is discarded.
         */
        @Override
        public void onAdFailedToShow(String adKey) {
            LOG.error("onAdFailedToShow: " + adKey, null);
            handleLoadFailure();
        }
    }

    /**
     * Host hooks. onRewardedVideoLoaded runs after every successful load. onRewarded runs at
     * reward time. onRewardedAdClosedAndRewarded runs on a rewarded close while the activity is
     * not paused. showFailedToLoadRewardVideoDialog runs when a requested load or show fails.
     * showRetryViewRewardVideoDialog runs when the ad closes without a reward.
     */
    public interface RewardedVideoCallback {
        void onRewardedVideoLoaded(String placementId);

        void onRewarded();

        void onRewardedAdClosedAndRewarded();

        void showFailedToLoadRewardVideoDialog();

        void showRetryViewRewardVideoDialog();
    }

    /**
     * Inflates its layout and wires the close and continue views to listener objects that hold
     * this fragment. Subclasses define what onLuckLockClick does.
     */
    public abstract static class BaseLuckLockRewardVideoDialogFragment<HOST_ACTIVITY extends FragmentActivity> extends ThinkDialogFragment<HOST_ACTIVITY> {
        public BaseLuckLockRewardVideoDialogFragment() {
        }

        @Nullable
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(magicvideo.videoeditor.videomaker.videocollage.R.layout.dh, container, false);
            this.initView(view);
            return view;
        }

        public void onStart() {
            super.onStart();
            Dialog dialog = this.getDialog();
            Activity activity = this.getHostActivity();
            // Sizing is skipped when the fragment has no dialog or is not attached to a host
            // activity.
            if (dialog != null && activity != null) {
                DisplayMetrics dm = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                // The width is three quarters of the screen width, truncated to int; for example,
                // a 1080 px wide display gives 810 px. The height wraps the content.
                dialog.getWindow().setLayout((int) (dm.widthPixels * 0.75D), ViewGroup.LayoutParams.WRAP_CONTENT);
            }

        }

        private void initView(View view) {
            ImageView closeButton = view.findViewById(magicvideo.videoeditor.videomaker.videocollage.R.id.a7i);
            TextView continueButton = view.findViewById(magicvideo.videoeditor.videomaker.videocollage.R.id.bcq);
            closeButton.setOnClickListener(new LuckLockDismissClickListener(this));
            continueButton.setOnClickListener(new LuckLockClickListener(this));
        }

        public abstract void onLuckLockClick();
    }

    /**
     * Bottom-sheet style prompt with three buttons. Cancel, upgrade and reward each go to a
     * listener object holding this fragment, which in turn calls the matching abstract hook.
     */
    public abstract static class BaseAskUserToViewRewardVideoWithWatermarkDialogFragment<HOST_ACTIVITY extends FragmentActivity> extends ThinkDialogFragment<HOST_ACTIVITY> {
        public BaseAskUserToViewRewardVideoWithWatermarkDialogFragment() {
        }

        @Nullable
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(magicvideo.videoeditor.videomaker.videocollage.R.layout.dl, container, false);
            this.initView(view);
            return view;
        }

        public void onStart() {
            super.onStart();
            Dialog dialog = this.getDialog();
            Activity activity = this.getHostActivity();
            // The window is made fullscreen, anchored to the bottom and stretched to the full
            // display width taken from the fragment's resources.
            if (dialog != null && activity != null) {
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                dialog.getWindow().setWindowAnimations(magicvideo.videoeditor.videomaker.videocollage.R.style.gp);
                dialog.getWindow().setWindowAnimations(magicvideo.videoeditor.videomaker.videocollage.R.style.gp);
                WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                attributes.gravity = Gravity.BOTTOM;
                attributes.width = this.getResources().getDisplayMetrics().widthPixels;
                dialog.getWindow().setAttributes(attributes);
            }

        }

        private void initView(@NonNull View view) {
            view.findViewById(magicvideo.videoeditor.videomaker.videocollage.R.id.a7i).setOnClickListener(new WatermarkCancelClickListener(this));
            view.findViewById(magicvideo.videoeditor.videomaker.videocollage.R.id.bhr).setOnClickListener(new WatermarkUpgradeClickListener(this));
            view.findViewById(magicvideo.videoeditor.videomaker.videocollage.R.id.bhs).setOnClickListener(new WatermarkRewardClickListener(this));
        }

        /**
         * onAdReload runs before dismiss, so the subclass handles the reload while the dialog is
         * still showing.
         */
        public void rewardAdLoaded() {
            onAdReload();
            this.dismiss();
        }

        public abstract void onAdReload();

        public abstract void onUpgradeProButtonClicked();

        public abstract void onViewCancelClicked();

        public abstract void onViewRewardVideoButtonClicked();
    }

    /**
     * Same bottom-sheet window setup as the watermark prompt, plus a loading area with a countdown
     * shown by setLoadingVisible.
     */
    public abstract static class BaseAskUserToViewRewardVideoWithNormalDialogFragment<HOST_ACTIVITY extends FragmentActivity> extends ThinkDialogFragment<HOST_ACTIVITY> {
        /**
         * Both views are assigned in initView, so setLoadingVisible must only be called after
         * onCreateView has run.
         */
        private View mAdLoadingContainer;
        private CircleProgressBar mAdLoadingProgress;

        public BaseAskUserToViewRewardVideoWithNormalDialogFragment() {
        }

        @Nullable
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(magicvideo.videoeditor.videomaker.videocollage.R.layout.di, container, false);
            this.initView(view);
            return view;
        }

        public void onStart() {
            super.onStart();
            Dialog dialog = this.getDialog();
            HOST_ACTIVITY activity = this.getHostActivity();
            if (dialog != null && activity != null) {
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                dialog.getWindow().setWindowAnimations(magicvideo.videoeditor.videomaker.videocollage.R.style.gp);
                dialog.getWindow().setWindowAnimations(magicvideo.videoeditor.videomaker.videocollage.R.style.gp);
                WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                attributes.gravity = Gravity.BOTTOM;
                attributes.width = this.getResources().getDisplayMetrics().widthPixels;
                dialog.getWindow().setAttributes(attributes);
            }

        }

        private void initView(@NonNull View view) {
            this.mAdLoadingContainer = view.findViewById(magicvideo.videoeditor.videomaker.videocollage.R.id.bke);
            this.mAdLoadingProgress = view.findViewById(magicvideo.videoeditor.videomaker.videocollage.R.id.tt);
            view.findViewById(magicvideo.videoeditor.videomaker.videocollage.R.id.a7i).setOnClickListener(new AskUserDismissClickListener(this));
            view.findViewById(magicvideo.videoeditor.videomaker.videocollage.R.id.bhj).setOnClickListener(new UpgradeButtonClickListener(this));
            View rwBtn = view.findViewById(magicvideo.videoeditor.videomaker.videocollage.R.id.bl1);
            // The reward button's listener also receives the button itself, so it can act on that
            // view when clicked.
            rwBtn.setOnClickListener(new HideViewAndRewardClickListener(this, rwBtn));
        }

        public abstract void onViewUpgradeButtonClicked();

        public abstract void onViewRewardVideoButtonClicked();

        public abstract void onAdReload();

        public void rewardAdLoaded() {
            this.onAdReload();
            this.dismiss();
        }

        /**
         * Shows the loading area and runs a 10-second countdown that ticks every 100 ms. max
         * serves as both the timer length in milliseconds and the progress bar's maximum, so
         * progress is measured in elapsed milliseconds.
         */
        public void setLoadingVisible() {
            this.mAdLoadingContainer.setVisibility(View.VISIBLE);
            final int max = 10000;
            this.mAdLoadingProgress.setMax(max);
            CountDownTimer countDownTimer = new CountDownTimer(max, 100L) {
                public void onTick(long millisUntilFinished) {
                    // Remaining milliseconds are scaled to whole seconds by truncation; for
                    // example, 4350 ms gives 0.435 × 10 = 4.35, which becomes 4. A zero result is
                    // raised to 1, so the last second shows 1 instead of 0.
                    int secondsLeft = (int) ((float) millisUntilFinished / ((float) max) * 10.0F);
                    if (secondsLeft == 0) {
                        secondsLeft = 1;
                    }

                    if (millisUntilFinished == 0L) {
                        millisUntilFinished = 1L;
                    }

                    // Progress is the elapsed time; for example, 4350 ms remaining gives 10000 −
                    // 4350 = 5650. Because the remaining time is at least 1, progress stays below
                    // max.
                    int progress = (int) (max - millisUntilFinished);
                    BaseAskUserToViewRewardVideoWithNormalDialogFragment.this.mAdLoadingProgress.setProgress(progress);
                    BaseAskUserToViewRewardVideoWithNormalDialogFragment.this.mAdLoadingProgress.setDrawText(String.valueOf(secondsLeft));
                }

                // Nothing happens at the end, so the bar and text stay at the last tick's values.
                public void onFinish() {
                }
            };
            countDownTimer.start();
        }
    }


    /**
     * The constructor makes the dialog non-cancelable, so it closes only through its buttons.
     * Retry calls the abstract reload hook, and cancel has no listener of its own.
     */
    public abstract static class BaseLoadRewardVideoFailedDialogFragment<HOST_ACTIVITY extends FragmentActivity> extends ThinkDialogFragment<HOST_ACTIVITY> {
        public BaseLoadRewardVideoFailedDialogFragment() {
            this.setCancelable(false);
        }

        public abstract void onReloadRewardVideoButtonClicked();

        @NonNull
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The title and message come from string resources, and the positive button is
            // labelled from the shared retry string.
            Builder builder = new Builder(this.getContext());
            builder.setTitle2(magicvideo.videoeditor.videomaker.videocollage.R.string.ll);
            builder.messageResId = magicvideo.videoeditor.videomaker.videocollage.R.string.kl;
            builder.setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    BaseLoadRewardVideoFailedDialogFragment.this.onReloadRewardVideoButtonClicked();
                }
            });
            builder.setNegativeButton(com.tapjoy.sdk.R.string.cancel, null);
            return builder.build();
        }
    }

    /**
     * Cancelable, so back or an outside tap can close it without calling either hook. Only the two
     * buttons call onContinueClicked or onCancelClicked.
     */
    public abstract static class BaseViewRewardVideoNotCompletedDialogFragment<HOST_ACTIVITY extends FragmentActivity> extends ThinkDialogFragment<HOST_ACTIVITY> {
        public BaseViewRewardVideoNotCompletedDialogFragment() {
            this.setCancelable(true);
        }

        @NonNull
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Builder builder = new Builder(this.getContext());
            builder.setTitle2(magicvideo.videoeditor.videomaker.videocollage.R.string.lm);
            builder.messageResId = magicvideo.videoeditor.videomaker.videocollage.R.string.l5;
            builder.setPositiveButton(R.string.th_continue, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    BaseViewRewardVideoNotCompletedDialogFragment.this.onContinueClicked();
                }
            });
            builder.setNegativeButton(com.tapjoy.sdk.R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    BaseViewRewardVideoNotCompletedDialogFragment.this.onCancelClicked();
                }
            });
            return builder.build();
        }

        public abstract void onContinueClicked();

        public abstract void onCancelClicked();
    }
}

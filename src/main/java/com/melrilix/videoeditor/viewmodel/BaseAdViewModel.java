package com.melrilix.videoeditor.viewmodel;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;

import com.welvelix.common.ui.dialog.ProgressDialogFragment;

import ad.core.AdPresenterManager;
import ads.presenter.InterstitialAdPresenter;
import ads.listener.AdListener2;
import app.edit.task.AdDismissTask;
import app.support.ThLog;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * Loads and shows a screen's interstitial ads. Whether an ad is shown, and with a short
 * "preparing" dialog first, is the caller's InterstitialPolicy; when no ad can be shown the policy
 * is told so it can go on without one.
 */
public class BaseAdViewModel extends AndroidViewModel {
    public static final ThLog LOG = ThLog.forClass(BaseAdViewModel.class);
    private static final String TAG_PREPARING_AD = "preparing_interstitial_ad";

    /**
     * Main looper, so the delayed dismiss task runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public BaseAdViewModel(@NonNull Application application) {
        super(application);
    }

    public interface InterstitialListener {
        void onInterstitialAdClosed();

        void onInterstitialAdError();
    }

    public interface AdListener extends InterstitialListener {
    }

    public interface InterstitialPolicy {
        boolean isShouldShowInterstitialAd();

        boolean isShouldShowPreparingLoading();

        void onShowInterstitialAdFailure();

        @NonNull
        String getInterstitialAdPresenterStr();
    }

    /**
     * Returns the given presenter when there is one; otherwise creates the named presenter, reports
     * its close and errors to the listener, and starts loading it. Null when ads are off.
     */
    @Nullable
    public InterstitialAdPresenter loadInterstitialAd(FragmentActivity activity, String presenterStr,
                                                      @Nullable InterstitialAdPresenter presenter,
                                                      final InterstitialListener listener) {
        // An existing presenter is returned untouched: the listener passed now is not attached and
        // no new load starts.
        if (presenter != null) {
            return presenter;
        }
        InterstitialAdPresenter created = AdPresenterManager.getInstance().createInterstitialAdPresenterByName(activity, presenterStr);
        // A null presenter is logged and returned, and the listener is never called.
        if (created == null) {
            LOG.error("Create AdPresenter from " + presenterStr + " is null", null);
            return null;
        }
        // Set before loadAd so callbacks fired during loading reach the listener.
        created.callback = new AdListener2() {
            @Override
            public void onAdLoaded(String msg) {
            }

            @Override
            public void onAdFailedToLoad(String msg) {
                // Load and show failures both map to the same onInterstitialAdError.
                listener.onInterstitialAdError();
            }

            @Override
            public void onAdShown() {
            }

            @Override
            public void onAdFailedToShow(String msg) {
                listener.onInterstitialAdError();
            }

            @Override
            public void onAdImpression() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
                listener.onInterstitialAdClosed();
            }
        };
        created.loadAd(activity);
        return created;
    }

    /**
     * Shows the loaded ad; without one the policy's failure path runs.
     */
    public void showInterstitialAd(FragmentActivity activity, @Nullable InterstitialAdPresenter presenter,
                                   InterstitialPolicy policy) {
        if (presenter != null && presenter.isLoaded()) {
            presenter.showAd(activity);
        } else {
            policy.onShowInterstitialAdFailure();
        }
    }

    /**
     * Leaves through an interstitial ad when the policy wants one and it is loaded, after a one
     * second "preparing" dialog if the policy asks for it.
     */
    public void exitWithInterstitialAd(FragmentActivity activity, @Nullable InterstitialAdPresenter presenter,
                                       InterstitialPolicy policy) {
        // Each of these cases goes straight to the policy's failure path;
        // isShouldShowInterstitialAd is checked only here, not in showInterstitialAd.
        if (presenter == null || !presenter.isLoaded() || !policy.isShouldShowInterstitialAd()) {
            policy.onShowInterstitialAdFailure();
            return;
        }
        if (!policy.isShouldShowPreparingLoading()) {
            showInterstitialAd(activity, presenter, policy);
            return;
        }
        ProgressDialogFragment.Parameter parameter = new ProgressDialogFragment.Parameter();
        parameter.message = activity.getString(R.string.a4y);
        // The task id and the fragment tag share TAG_PREPARING_AD.
        parameter.taskId = TAG_PREPARING_AD;
        ProgressDialogFragment dialog = new ProgressDialogFragment();
        Bundle bundle = ProgressDialogFragment.buildArgs(parameter);
        dialog.setArguments(bundle);
        dialog.showSafely(activity, TAG_PREPARING_AD);
        // After 1000 ms AdDismissTask receives the dialog, the presenter and the policy.
        handler.postDelayed(new AdDismissTask(this, activity, dialog, presenter, policy), 1000);
    }
}

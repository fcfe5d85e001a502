/*
 * Wraps one interstitial ad placement for an activity and reports the end of a show attempt
 * through onAdInterstitialClosed, whether the ad was skipped, failed to show or was closed.
 * Callers call create to register a lifecycle listener with the global dispatcher, loadAds to
 * preload, showAdsIfNeeded when the ad should appear, and destroy to unregister. The listener
 * filters events by placement id, so only events for this presenter's id reach it. Subclasses
 * continue their own flow, such as navigation, inside onAdInterstitialClosed.
 */
package app.rewardads;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.welvelix.common.activity.ThinkActivity;
import com.welvelix.common.ui.dialog.ProgressDialogFragment;

import app.support.ThLog;
import ad.core.AdLifecycleDispatcher;
import ad.core.AdLifecycleListener;
import ad.core.AdPresenterManager;
import app.adprovider.AdProviderInfo;
import ads.presenter.AdType;
import app.billing2.ReviewPeriodChecker;
import app.prefs.DateFormatUtils;

import java.util.Objects;

import magicvideo.videoeditor.videomaker.videocollage.R;

public abstract class InterstitialAdPresenter
{
	public enum NavigationDirection {
		BACK, NEXT,
	}

	/**
	 * Used both as the progress dialog's task id and as its fragment tag, so the same string shows
	 * the dialog and later dismisses it.
	 */
	private static final String LOADING_SPONSOR_CONTENT = "loading_sponsor_content";

	private final ThinkActivity mActivity;

	private final String mAdPresenterStr;

	private static final ThLog gDebug = ThLog.forClass(InterstitialAdPresenter.class);

	/**
	 * A false result from the manager is treated as the ad being finished, so the subclass flow
	 * goes on without an ad.
	 */
	private void doShowAds()
	{
		if (!AdPresenterManager.getInstance().showInterstitialAd(mActivity, mAdPresenterStr))
		{
			onAdInterstitialClosed();
		}
	}

	public InterstitialAdPresenter(ThinkActivity activity, String adPresenterStr)
	{
		mActivity = activity;

		mAdPresenterStr = adPresenterStr;
	}

	/**
	 * Registered in create and removed in destroy. Only a show error or a close ends the attempt;
	 * the load, click, request and shown events just log.
	 */
	private final AdLifecycleListener mGlobalAdListener = new AdLifecycleListener() {

		@Override
		public void onAdShowError(AdProviderInfo info)
		{
			if (info.placementId.equals(mAdPresenterStr))
			{
				gDebug.debug("onAdShowError ===> ");
				onAdInterstitialClosed();
			}
		}

		@Override
		public void onAdLoadError(AdProviderInfo info)
		{
			if (info.placementId.equals(mAdPresenterStr))
			{
				gDebug.debug("onAdLoadError ===> ");
			}
		}

		@Override
		public void onAdClicked(AdProviderInfo info)
		{
			if (info.placementId.equals(mAdPresenterStr))
			{
				gDebug.debug("onAdClicked ===> ");
			}
		}

		@Override
		public void onAdLoaded(AdProviderInfo info)
		{
			if (info.placementId.equals(mAdPresenterStr))
			{
				gDebug.debug("onAdLoaded ===> ");
			}
		}

		@Override
		public void onAdClosed(AdProviderInfo info)
		{
			if (info.placementId.equals(mAdPresenterStr))
			{
				gDebug.debug("onAdClosed ===> ");
				
				// The 50 ms delay runs the close handling on a later turn of the looper instead of
				// inside the dispatcher's callback; new Handler() binds to the calling thread's
				// looper, so this callback needs a thread that has one.
				new Handler().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						onAdInterstitialClosed();		
					}
				}, 50);
			}
		}

		@Override
		public void onAdRequest(AdProviderInfo info)
		{
			if (info.placementId.equals(mAdPresenterStr))
			{
				gDebug.debug("onAdRequest ===> ");
			}
		}

		@Override
		public void onAdShown(AdProviderInfo info)
		{
			if (info.placementId.equals(mAdPresenterStr))
			{
				gDebug.debug("onAdShown ===> ");
			}
		}
	};

	/**
	 * Called when the ad flow ends, including when no ad is shown at all.
	 */
	public abstract void onAdInterstitialClosed();

	/**
	 * Until this is called, close and show-error events don't reach this presenter, so
	 * onAdInterstitialClosed then fires only on the paths that call it directly.
	 */
	public void create()
	{
		AdPresenterManager adPresenterManager = AdPresenterManager.getInstance();
		Objects.requireNonNull(adPresenterManager);
		AdLifecycleDispatcher.getInstance().listeners.add(mGlobalAdListener);
	}

	/**
	 * Pair with create so the dispatcher drops this listener and, through it, its references to
	 * this presenter and its activity.
	 */
	public void destroy()
	{
		AdPresenterManager adPresenterManager = AdPresenterManager.getInstance();
		Objects.requireNonNull(adPresenterManager);
		AdLifecycleDispatcher.getInstance().listeners.remove(mGlobalAdListener);
	}

	/**
	 * Preloading is skipped during the review period and for placements the manager reports as
	 * disabled; the caller gets no signal in either case.
	 */
	public void loadAds()
	{
		if (ReviewPeriodChecker.getInstance(mActivity).isInReviewPeriod())
		{
			return;
		}

		if (AdPresenterManager.getInstance().isPresenterEnabled(mAdPresenterStr))
		{
			gDebug.debug("PreLoad ad, presenterId:  " + mAdPresenterStr);
			AdPresenterManager.getInstance().loadInterstitialAd(mActivity, mAdPresenterStr);
		} 
	}

	public void showAdsIfNeeded()
	{
		// All three must hold: the ad is already loaded, the manager allows this placement now,
		// and the app is outside the review period. Otherwise the flow continues at once as if the
		// ad had closed.
		if (AdPresenterManager.getInstance().isInterstitialAdLoaded(mActivity, mAdPresenterStr)  
				&& AdPresenterManager.getInstance().shouldShowAd(mAdPresenterStr, AdType.Interstitial) 
				&& !ReviewPeriodChecker.getInstance(mActivity).isInReviewPeriod()
			)
		{
			// When enabled, a progress dialog is shown for 1000 ms first and dismissed by its tag
			// just before the ad is shown.
			if (DateFormatUtils.shouldShowSponsorLoading())
			{
				Context context = mActivity.getApplicationContext();
				ProgressDialogFragment.Parameter parameter = new ProgressDialogFragment.Parameter();
				parameter.message = context.getString(R.string.a4y);
				parameter.taskId = LOADING_SPONSOR_CONTENT;
				ProgressDialogFragment dialog = new ProgressDialogFragment();
				Bundle bundle = ProgressDialogFragment.buildArgs(parameter);
				dialog.setArguments(bundle);
				dialog.setProgressDialogListener(null);
				dialog.showSafely(mActivity, LOADING_SPONSOR_CONTENT);
				
				new Handler().postDelayed(() -> {
					// If the activity is finishing when the delay ends, neither the dismissal nor
					// the ad runs, and onAdInterstitialClosed is not called on this path.
					if (!mActivity.isFinishing())
					{
						mActivity.dismissDialogFragmentSafely(LOADING_SPONSOR_CONTENT);
						doShowAds();
					}
				}, 1000);

			} else
			{
				doShowAds();
			}
		} else
		{
			onAdInterstitialClosed();		
		}
	}
}

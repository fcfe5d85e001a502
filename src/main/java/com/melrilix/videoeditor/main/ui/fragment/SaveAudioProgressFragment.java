/*
 * Shows a non-cancelable, full-screen dialog with a square progress bar over a cover image and,
 * outside the review period, a native or banner ad in a bottom container. A cover can be set
 * before the view exists, because it is stored and applied in initView, or afterwards, when it is
 * applied straight away. setProgress and getCoverImageView have an effect only once the view
 * exists. The ad presenter is created by name and shown into the container only after it reports a
 * load.
 */
package com.melrilix.videoeditor.main.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.melrilix.videoeditor.main.ui.view.squareprogressbar.SquareProgressBar;

import app.support.ThLog;
import ad.core.AdPresenterManager;
import ads.presenter.ContainerAdPresenter;
import ads.listener.AdListenerHelper;
import ads.listener.ClosableAdListener;
import ads.listener.FullScreenAdHelper;
import app.billing2.ReviewPeriodChecker;
import app.util.helpers.GeneralHelpers;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class SaveAudioProgressFragment extends ThinkDialogFragment {
    private static final ThLog gDebug = ThLog.forClass(SaveAudioProgressFragment.class);
    private SquareProgressBar mSquareProgressBar;
    private FrameLayout mAdFrameLayout;

    /**
     * Both cover fields are kept so a cover set before view creation can be applied; when both are
     * set, the bitmap wins in initView.
     */
    private Drawable mCoverDrawable;
    private Bitmap mCoverBitmap;
    @Nullable
    private SaveProgressListener mOnSaveProgressListener;

    /**
     * Passed to showProgressBottomCardAd, which destroys it first if it is non-null.
     */
    private ContainerAdPresenter mBottomCardAdPresenter;

    private void initView(View view) {

        mAdFrameLayout = view.findViewById(R.id.ce);
        FragmentActivity activity = getHostActivity();
        // The ad is requested only when attached and outside the review period; otherwise the
        // container keeps its layout visibility.
        if (activity != null && !ReviewPeriodChecker.getInstance(activity).isInReviewPeriod()) {
            showProgressBottomCardAd(activity, mBottomCardAdPresenter, "NB_ExportProgressCard", mAdFrameLayout);
        }

        mSquareProgressBar = view.findViewById(R.id.a4c);
        mSquareProgressBar.progressView.setShowProgress(true);
        // A stored bitmap takes precedence even if a drawable was set later; with neither stored,
        // the bar keeps its layout image.
        if (mCoverBitmap != null) {
            mSquareProgressBar.setImageBitmap(mCoverBitmap);
        } else {
            if (mCoverDrawable != null) {
                mSquareProgressBar.setImageDrawable(mCoverDrawable);
            }
        }
    }

    public static SaveAudioProgressFragment newInstance() {
        SaveAudioProgressFragment fragment = new SaveAudioProgressFragment();
        // Not cancelable, so back and outside touches do not close it; the caller must dismiss it.
        fragment.setCancelable(false);
        return fragment;
    }

    /**
     * Creates the named presenter and installs the callback before loading. If creation returns
     * null, an error is logged and nothing is shown; otherwise the container becomes visible and
     * the ad is rendered only in onAdLoaded.
     */
    private void showProgressBottomCardAd(final Activity activity, ContainerAdPresenter adPresenter, String presenterName, final FrameLayout container) {

        if (adPresenter != null) {
            adPresenter.destroy(activity);
        }

        ContainerAdPresenter nativeAdPresenter = AdPresenterManager.getInstance().createNativeAndBannerPresenterByName(activity, presenterName);
        if (nativeAdPresenter == null) {
            gDebug.error("Create AdPresenter from " + presenterName + " is null", null);
            return;
        }

        nativeAdPresenter.callback = new ClosableAdListener() {
            @Override
            public void onAdFailedToLoad(String message) {
                // Load and show failures are both only reported through the helper; the container
                // is not hidden.
                GeneralHelpers.sendErrorConcatenated("onAdFailedToLoad: ", message, gDebug, null);
            }

            @Override
            public void onAdFailedToShow(String message) {
                GeneralHelpers.sendErrorConcatenated("onAdFailedToLoad: ", message, gDebug, null);
            }

            @Override
            public void onAdLoaded(String type) {
                container.setVisibility(View.VISIBLE);
                gDebug.debug("load ad in bottom card view");
                nativeAdPresenter.showAd(activity, container);
            }

            @Override
            public void onAdClicked() {
                // The close listener is attached when the ad is clicked and detached when it
                // closes.
                FullScreenAdHelper.attachCloseListener(this);
            }

            @Override
            public void onAdClosed() {
                FullScreenAdHelper.detachCloseListener(this);
            }

            @Override
            public void onAdImpression() {
                AdListenerHelper.notifyImpression(this);
            }

            @Override
            public void onAdShown() {
                AdListenerHelper.notifyShown(this);
            }
        };
        // The callback is assigned before loading starts, so the load result reaches it.
        nativeAdPresenter.loadAd(activity);
    }

    @Nullable
    public ImageView getCoverImageView() {
        if (mSquareProgressBar != null) {
            return mSquareProgressBar.getImageView();
        }
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.he, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // The dialog window fills the screen in both dimensions.
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                window.setWindowAnimations(R.style.gp);
            }
        }
    }

    /**
     * Stores the bitmap for a later initView and applies it now if the progress bar already
     * exists.
     */
    public void setCover(Bitmap bitmap) {
        mCoverBitmap = bitmap;
        if (mSquareProgressBar != null) {
            mSquareProgressBar.setImageBitmap(bitmap);
        }
    }

    public void setOnSaveProgressListener(@Nullable SaveProgressListener listener) {
        mOnSaveProgressListener = listener;
    }

    /**
     * Progress set before the view exists is dropped, because unlike the cover it is not stored.
     */
    public void setProgress(float progress) {
        if (mSquareProgressBar != null) {
            mSquareProgressBar.setProgress(progress);
        }
    }

    /**
     * Stores the drawable for a later initView and applies it now if the progress bar exists; a
     * stored bitmap still takes priority on the next initView.
     */
    public void setCover(Drawable drawable) {
        mCoverDrawable = drawable;
        if (mSquareProgressBar != null) {
            mSquareProgressBar.setImageDrawable(drawable);
        }
    }

    public interface SaveProgressListener {
    }
}

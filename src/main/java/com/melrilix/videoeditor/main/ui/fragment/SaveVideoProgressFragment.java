/*
 * A full-screen dialog fragment that the user cannot cancel and that shows video export progress
 * on a square progress bar, with an optional cover image and a bottom card ad. The owner builds it
 * with newInstance, shows it with show, and then pushes values through setProgress and setCover.
 * The view is built in onCreateView through initView, so progress sent before that is dropped,
 * while a cover is kept in a field and applied once the view exists. The ad presenter made in
 * initView is held in a field until onDestroyView destroys it and clears the field.
 */
package com.melrilix.videoeditor.main.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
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
import ads.listener.ClosableAdListener;
import app.billing2.ReviewPeriodChecker;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class SaveVideoProgressFragment extends ThinkDialogFragment
{
    @Nullable
    private ContainerAdPresenter mBottomCardAdPresenter;
    private SquareProgressBar mSquareProgressBar;
    private Bitmap mCoverBitmap;
    private FrameLayout mAdFrameLayout;
    private static final ThLog gDebug = ThLog.forClass(SaveVideoProgressFragment.class);

    private static final String TAG = "SaveVideoProgressFragment";

    /**
     * Runs once per view creation from onCreateView. It requests the ad before it looks up the
     * progress bar, and it applies any cover stored by an earlier setCover so that a call made
     * before the view existed is not lost.
     */
    private void initView(View v)
    {
        mAdFrameLayout = v.findViewById(R.id.ce);

        // show ad on save video progress page
        Activity activity = getHostActivity();
        // No ad is requested when the fragment has no host activity or when the review period
        // check reports true.
        if (activity != null && !ReviewPeriodChecker.getInstance(activity).isInReviewPeriod()) {
            showProgressBottomCardAd(activity, mBottomCardAdPresenter, "NB_ExportProgressCard", mAdFrameLayout);
        }


        mSquareProgressBar = v.findViewById(R.id.a4c);
        mSquareProgressBar.progressView.setShowProgress(true);

        if (mCoverBitmap != null)
        {
            mSquareProgressBar.setImageBitmap(mCoverBitmap);
        }
    }

    public static SaveVideoProgressFragment newInstance()
    {
        final SaveVideoProgressFragment f = new SaveVideoProgressFragment();
        // Because it is not cancelable, the back key and outside touches do not dismiss the
        // dialog, so the owner must dismiss it when the export ends.
        f.setCancelable(false);
        return f;
    }
    /**
     * Destroys the given presenter, then creates, loads and shows a new one by placement name. The
     * new presenter is kept in mBottomCardAdPresenter so it can be destroyed with the view.
     */
    private void showProgressBottomCardAd(Activity activity, final ContainerAdPresenter presenter, String adName, final FrameLayout adFrameLayout){
        if (presenter != null) {
            presenter.destroy(activity);
        }
        // A null result means the manager gave no presenter for this placement name. The error is
        // logged and no ad is shown.
        final ContainerAdPresenter adPresenter = AdPresenterManager.getInstance().createNativeAndBannerPresenterByName(activity, adName);
        if (adPresenter == null) {
            gDebug.error("Create AdPresenter from " + adName + " is null", null);
            return;
        }
        mBottomCardAdPresenter = adPresenter;
        // The callback is attached before loadAd so that it is already in place when the load
        // reports back.
        adPresenter.callback = new ClosableAdListener() {
            @Override
            public void onAdFailedToLoad(String s) {
                gDebug.error("onAdFailedToLoad: " + s, null);
            }
            @Override
            public void onAdFailedToShow(String s) {
                gDebug.error("onAdFailedToLoad: " + s, null);
            }
            @Override
            public void onAdLoaded(String placementName) {
                // The frame is made visible only after a load succeeds. Both failure callbacks
                // only log, so the frame keeps whatever visibility the layout gave it.
                adFrameLayout.setVisibility(View.VISIBLE);
                gDebug.debug("load ad in bottom card view");
                adPresenter.showAd(activity, adFrameLayout);
            }
        };
        adPresenter.loadAd(activity);
    }

    /**
     * Returns null until onCreateView has set the progress bar.
     */
    public ImageView getCoverImageView()
    {
        ImageView iv = null;
        if (mSquareProgressBar != null)
        {
            iv = mSquareProgressBar.getImageView();
        }
        return iv;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.hf, container, false);
        initView(v);
        return v;
    }

    @Override
    public void onDestroyView()
    {
        // The presenter is destroyed and the field is set to null, so a later pass cannot destroy
        // the same presenter twice.
        if (mBottomCardAdPresenter != null)
        {
            mBottomCardAdPresenter.destroy(getActivity());
            mBottomCardAdPresenter = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        final Dialog dialog = getDialog();
        if (dialog != null)
        {
            Window window = dialog.getWindow();
            if (window != null)
            {
                // The layout is set in onStart because the dialog window exists by then. Setting
                // it to MATCH_PARENT in both directions replaces the default dialog size with the
                // full screen.
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                window.setWindowAnimations(R.style.gp);
            }
        }
    }

    public void setCover(Bitmap bitmap)
    {
        mCoverBitmap = bitmap;
        if (mSquareProgressBar != null)
        {
            mSquareProgressBar.setImageBitmap(bitmap);
        }
    }

    public void setOnSaveProgressListener(SaveProgressListener listener)
    {
        mOnSaveProgressListener = listener;
    }

    /**
     * Unlike setCover, nothing is stored here, so a progress value sent before the view exists is
     * lost.
     */
    public void setProgress(final float progress)
    {
        if (mSquareProgressBar != null)
        {
            mSquareProgressBar.setProgress(progress);
        }
    }

    public void show(@NonNull final FragmentActivity activity)
    {
        // Two guards stop a second show: the tag lookup finds any instance already added under
        // TAG, and isAdded covers this same instance.
        if (activity.getSupportFragmentManager().findFragmentByTag(TAG) != null)
        {
            return;
        }
        if (this.isAdded())
        {
            return;
        }
        showSafely(activity, TAG);
    }

    public interface SaveProgressListener
    {
    }

    private SaveProgressListener mOnSaveProgressListener;
}

/*
 * Shows a download progress dialog for one template; because newInstance marks it non-cancelable,
 * it can only be closed through its close button, which reports to the listener. newInstance
 * stores the template in the arguments, and onCreateView inflates the layout and has initView read
 * it back, wire the close button and either hand the card views to the listener or hide the card
 * image. Callers then push state in with setProgress, setEnd, setNotice and setImagePreview, and
 * onStart resizes the window each time the dialog starts.
 */
package com.dalrivio.lite.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.dalrivio.publik.model.ae.AETemplateInfo;
import com.dalrivio.deluxe.multitrack.ui.ExtRoundRectSimpleDraweeView;
import com.dalrivio.publik.utils.glide.GlideUtils;

import app.support.ThLog;
import app.billing2.ReviewPeriodChecker;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class AEDownloadDialogFragment  extends ThinkDialogFragment {

    private static final String KEY_AE_INFO = "ae_info";
    private static final ThLog gDebug = ThLog.forClass(AEDownloadDialogFragment.class);
    private ProgressBar mProgressBar;
    private TextView mProgressText;
    private OnAEDownloadListener onAEDownloadListener;
    private AETemplateInfo mAEInfo;
    private ExtRoundRectSimpleDraweeView mImagePreview;
    private TextView mDownloadNote;
    /**
     * Only setImagePreview sets this, always to true, and nothing here sets it back to false.
     */
    private boolean mIsCoverSet;


    /**
     * The host supplies this. It receives the close-button tap and, outside the review period, the
     * card container and image to fill.
     */
    public interface OnAEDownloadListener {
        void onCancel();

        void showDownloadDialogCardAd(LinearLayout templateCard, ImageView cardImage);
    }


    private void initView(View view) {
        // This relies on the arguments bundle that newInstance always sets. A fragment created any
        // other way would have no arguments here.
        mAEInfo = getArguments().getParcelable(KEY_AE_INFO);
        View closeBtn = view.findViewById(R.id.a7i);
        // The listener is looked up at tap time, so one set after the view is created still
        // receives the cancel.
        closeBtn.setOnClickListener(view1 -> {
            if (onAEDownloadListener != null) {
                onAEDownloadListener.onCancel();
            }
        });

        LinearLayout templateCard = view.findViewById(R.id.ac_);
        ImageView cardImage = view.findViewById(R.id.a6s);
        // Unlike the close button, this listener check runs only once, during view creation. A
        // listener set later never gets to fill the card.
        if (!ReviewPeriodChecker.getInstance(getHostActivity()).isInReviewPeriod()) {
            if (onAEDownloadListener != null) {
                onAEDownloadListener.showDownloadDialogCardAd(templateCard, cardImage);
            }
        } else {
            cardImage.setVisibility(View.GONE);
        }

        mImagePreview = view.findViewById(R.id.a8t);
        mDownloadNote = view.findViewById(R.id.bcb);
        mProgressBar = view.findViewById(R.id.aml);
        mProgressText = view.findViewById(R.id.bdl);
        // The bar starts at 1 rather than 0, so the dialog shows some progress before the first
        // update arrives.
        mProgressBar.setProgress(1);
        mProgressText.setText("1%");
    }

    public static AEDownloadDialogFragment newInstance(AETemplateInfo info) {
        AEDownloadDialogFragment dialogFragment = new AEDownloadDialogFragment();
        // Back presses and outside taps no longer dismiss the dialog, which leaves the close
        // button and onCancel as the exit.
        dialogFragment.setCancelable(false);
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_AE_INFO, info);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    public AETemplateInfo getCurrentAEInfo() {
        return mAEInfo;
    }

    public boolean isCoverSet() {
        return mIsCoverSet;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dc, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        final Activity hostActivity = getHostActivity();
        if (null != dialog && null != hostActivity) {
            // For example, a 1080-pixel-wide display gives a width of 864; the int cast drops any
            // fraction.
            final DisplayMetrics dm = new DisplayMetrics();
            hostActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // 为了实现宽度为手机屏幕的80%
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @SuppressLint("SetTextI18n")
    public void setEnd() {
        // This is the same as setProgress(100), so it also does nothing to views that do not exist
        // yet.
        setProgress(100);
    }

    /**
     * The preview view is used without a null check, so this must be called after onCreateView.
     */
    public void setImagePreview(AETemplateInfo info) {
        mIsCoverSet = true;
        String coverUrl = info.getCoverUrl();
        // When the cover URL is null or empty, the icon path is loaded in its place.
        if (TextUtils.isEmpty(coverUrl)) {
            coverUrl = info.getIconPath();
        }
        GlideUtils.setGlideCover(mImagePreview, coverUrl);
    }

    public void setNotice(String msg) {
        // Before the view exists, the message is dropped rather than kept for later.
        if (null != mDownloadNote) {
            mDownloadNote.setText(msg);
        }
    }

    public void setOnAEDownloadListener(OnAEDownloadListener onAEDownloadListener) {
        this.onAEDownloadListener = onAEDownloadListener;
    }

    @SuppressLint("SetTextI18n")
    public void setProgress(int progress) {
        // Each view is checked on its own. A call made before view creation is lost, and initView
        // then resets the display to 1%.
        if (mProgressBar != null) {
            mProgressBar.setProgress(progress);
        }
        if (mProgressText != null) {
            mProgressText.setText(progress + "%");
        }
    }
}

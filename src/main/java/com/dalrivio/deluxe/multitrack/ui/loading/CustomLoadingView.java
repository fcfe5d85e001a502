package com.dalrivio.deluxe.multitrack.ui.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Full-panel loading state of a data page: a spinner while loading, an error text with a retry
 * button when the data failed, and a cancel button.
 */
public class CustomLoadingView extends FrameLayout {
    private final ProgressBar mProgressBar;
    private final TextView mTvError;
    private final Button mBtnReload;
    private final Button mBtnCancel;
    private OnCustomLoadingListener mListener;

    public CustomLoadingView(Context context) {
        this(context, null);
    }

    /**
     * Built in the loading state, with the cancel button shown.
     */
    public CustomLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        mProgressBar = new ProgressBar(context);
        mTvError = new TextView(context);
        mTvError.setGravity(Gravity.CENTER);
        mBtnReload = new Button(context);
        mBtnReload.setText("Retry");
        mBtnCancel = new Button(context);
        mBtnCancel.setText("Cancel");
        content.addView(mProgressBar);
        content.addView(mTvError);
        content.addView(mBtnReload);
        content.addView(mBtnCancel);
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mBtnReload.setOnClickListener(v -> {
            // The spinner returns only when the listener confirms a new load started; false leaves
            // the error on screen.
            if (mListener != null && mListener.reloadLoading()) {
                showLoading();
            }
        });
        mBtnCancel.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onCancel();
            }
        });
        showLoading();
    }

    /**
     * Changes neither this view's own visibility nor the cancel button. Hiding after a successful
     * load is up to the caller.
     */
    private void showLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
        mTvError.setVisibility(View.GONE);
        mBtnReload.setVisibility(View.GONE);
    }

    public void setListener(OnCustomLoadingListener listener) {
        mListener = listener;
    }

    public void setHideCancel(boolean hide) {
        mBtnCancel.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /**
     * Takes a colour int, unlike View.setBackground, which takes a Drawable.
     */
    public void setBackground(int color) {
        setBackgroundColor(color);
    }

    public void loadError() {
        // Shows the error with an empty text and with retry offered.
        loadError(null);
    }

    public void loadError(String msg) {
        loadError(msg, true);
    }

    /**
     * @param reload whether the retry button is offered
     */
    public void loadError(String msg, boolean reload) {
        // Makes itself visible, so it works even when the view was hidden.
        setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mTvError.setVisibility(View.VISIBLE);
        mTvError.setText(msg);
        mBtnReload.setVisibility(reload ? View.VISIBLE : View.GONE);
    }

    public interface OnCustomLoadingListener {
        void onCancel();

        /**
         * @return true when a new load started
         */
        boolean reloadLoading();
    }
}

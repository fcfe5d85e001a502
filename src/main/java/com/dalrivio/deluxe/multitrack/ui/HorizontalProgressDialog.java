package com.dalrivio.deluxe.multitrack.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * A progress bar dialog with a cancel button.
 */
public class HorizontalProgressDialog extends Dialog {
    private final ProgressBar mProgressBar;
    private onCancelClickListener mListener;

    public HorizontalProgressDialog(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Progress is a percentage, 0 to 100.
        mProgressBar.setMax(100);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        // The button only notifies the listener; it does not dismiss the dialog itself.
        cancel.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onCancel();
            }
        });
        content.addView(mProgressBar);
        content.addView(cancel);
        setContentView(content);
        // Back presses and outside touches do not close the dialog.
        setCancelable(false);
    }

    public void setProgress(int progress) {
        mProgressBar.setProgress(progress);
    }

    public void setOnCancelClickListener(onCancelClickListener listener) {
        mListener = listener;
    }

    public interface onCancelClickListener {
        void onCancel();
    }
}

package com.dalrivio.deluxe.multitrack.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Modal progress dialog with a message line; cancelling it (back) goes to the
 * {@link OnLoadingListener}.
 */
public class LoadingDialog extends Dialog {
    private final TextView mTvMessage;
    private OnLoadingListener mListener;

    /**
     * Private: instances come only from Builder.create, which applies the builder's settings.
     */
    private LoadingDialog(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(context));
        mTvMessage = new TextView(context);
        mTvMessage.setGravity(Gravity.CENTER);
        content.addView(mTvMessage);
        setContentView(content);
        // Runs when the dialog is cancelled (by back, or by an outside touch if allowed), not on
        // dismiss().
        setOnCancelListener(dialog -> {
            if (mListener != null) {
                mListener.onCancel();
            }
        });
    }

    public void setProgress(String message) {
        mTvMessage.setText(message);
    }

    public void setProgress(int progress) {
        // 40 shows as "40%", replacing any text message.
        mTvMessage.setText(progress + "%");
    }

    public interface OnLoadingListener {
        void onCancel();
    }

    public static class Builder {
        private final Context mContext;
        /**
         * Both default to true, so the dialog can be cancelled unless the builder turns that off.
         */
        private boolean mCancelable = true;
        private boolean mCanceledOnTouchOutside = true;
        private String mMessage;
        private OnLoadingListener mListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            mCanceledOnTouchOutside = cancel;
            return this;
        }

        public Builder setProgress(String message) {
            mMessage = message;
            return this;
        }

        public Builder setListener(OnLoadingListener listener) {
            mListener = listener;
            return this;
        }

        public LoadingDialog create() {
            LoadingDialog dialog = new LoadingDialog(mContext);
            dialog.setCancelable(mCancelable);
            // On Android, setCanceledOnTouchOutside(true) also makes the dialog cancelable. The
            // dialog stays uncancelable only when both flags are false.
            dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            // Set on the field directly because the dialog has no setter for it.
            dialog.mListener = mListener;
            // Without a message, the text line starts empty.
            if (mMessage != null) {
                dialog.setProgress(mMessage);
            }
            return dialog;
        }
    }
}

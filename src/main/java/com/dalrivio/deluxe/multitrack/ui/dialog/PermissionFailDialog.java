/*
 * Builds a centred dialog, shown after a permission is refused, that the user cannot cancel. Its
 * message and both button labels come from string resources, and both buttons are routed to a
 * caller-supplied listener. The Builder inflates and fills the layout in its constructor.
 * setListener may follow at any time because the handlers read the listener on click. create wraps
 * the view in a window themed and sized the same way as the permission prompt.
 */
package com.dalrivio.deluxe.multitrack.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.deluxe.multitrack.adapter.PermissionAdapter;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * The constructor is private, so instances come only from Builder.create.
 */
public class PermissionFailDialog extends Dialog {

    private PermissionFailDialog(Context context, int theme) {
        super(context, theme);

    }

    /**
     * 监听事件
     */
    public interface OnClickItemListener {
        void onSure();

        void onCancel();
    }

    public static class Builder {

        private final Context mContext;

        private final View mView;

        private OnClickItemListener mListener;

        private PermissionAdapter mAdapter;

        @SuppressLint("InflateParams")
        public Builder(Context context) {
            mContext = context;
            mView = LayoutInflater.from(context).inflate(R.layout.dialog_permission_fail, null);
            initView();
        }

        private void initView() {

            // The view ids come from the com.dalrivio.lite R class, while the layout and strings
            // come from the app's own R class.
            TextView mTextMessage = mView.findViewById(com.dalrivio.lite.R.id.tvMessage);
            mTextMessage.setText(mContext.getString(R.string.permission_fail_message));

            Button mBtnPositive = mView.findViewById(com.dalrivio.lite.R.id.btnPositive);
            mBtnPositive.setText(mContext.getString(R.string.permission_fail_positive));
            // The positive button reports onCancel and the negative button reports onSure. A
            // listener must map its actions to the buttons with this pairing in mind.
            mBtnPositive.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onCancel();
                }
            });

            Button mBtnNegative = mView.findViewById(com.dalrivio.lite.R.id.btnNegative);
            mBtnNegative.setText(mContext.getString(R.string.permission_fail_negative));
            mBtnNegative.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onSure();
                }
            });

        }

        /**
         * 布局参数
         */
        public PermissionFailDialog create() {
            // The window gets a transparent background, a width of 80% of the screen width,
            // wrapped height, vertical centering and the same animation style as PermissionDialog.
            PermissionFailDialog mDialog = new PermissionFailDialog(mContext, R.style.permission_dialog_theme);
            mDialog.setContentView(mView);
            Window mWindow = mDialog.getWindow();
            if (null != mWindow) {
                mWindow.setBackgroundDrawableResource(android.R.color.transparent);
                // 布局宽高
                mWindow.setLayout((int) (CoreUtils.getMetrics().widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
                mWindow.setGravity(Gravity.CENTER_VERTICAL);
                mWindow.setWindowAnimations(R.style.permission_dialog_animation);
            }
            // Outside touches and the back key cannot close it; the builder never dismisses it, so
            // the listener callbacks must.
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setCancelable(false);
            return mDialog;
        }

        /**
         * 参数
         */
        public Builder setListener(OnClickItemListener listener) {
            // Returns the builder so calls can be chained.
            mListener = listener;
            return this;
        }

    }
}

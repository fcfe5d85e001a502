/*
 * Builds a centered rename dialog with a name field, a rename button and a close button, and
 * reports both buttons to an OnClickRenameListener. The Builder inflates and wires the layout in
 * its constructor, so setName and setListener can be called before create in any order. Neither
 * button dismisses the dialog, so the listener must do that itself.
 */
package com.dalrivio.deluxe.multitrack.demo.draft;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.InputUtls;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * 重命名草稿
 */
public class DraftRenameDialog extends Dialog {
    /**
     * Private so that only Builder.create makes instances, always with its own theme.
     */
    private DraftRenameDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public interface OnClickRenameListener {
        /**
         * 取消
         */
        void cancel();

        /**
         * 重命名
         *
         * @param newName 新名称
         */
        void changeName(String newName);
    }

    public static class Builder {
        private final View mView;
        private final Context mContext;
        private OnClickRenameListener mListener;
        private EditText mEtName;

        /**
         * Inflating and wiring the views here means the name field already exists when setName is
         * called.
         */
        @SuppressLint("InflateParams")
        public Builder(Context context) {
            mContext = context;
            mView = LayoutInflater.from(context).inflate(R.layout.da, null);
            initView();
        }

        private void initView() {
            mEtName = mView.findViewById(R.id.x_);
            Button btReName = mView.findViewById(R.id.hh);
            btReName.setOnClickListener(view -> {
                String name = mEtName.getText().toString();
                // Empty text is ignored: the keyboard is not hidden and no callback is made.
                if (!TextUtils.isEmpty(name)) {
                    // The keyboard is hidden before the listener is told, in case the listener
                    // closes the dialog.
                    InputUtls.hideKeyboard(mEtName);
                    if (null != mListener) {
                        mListener.changeName(name);
                    }
                }
            });
            mView.findViewById(com.dalrivio.lite.R.id.btnClose).setOnClickListener(view -> {
                if (null != mListener) {
                    mListener.cancel();
                }
            });
        }

        /**
         * Each call wraps the one view inflated by the Builder in a new dialog.
         */
        public DraftRenameDialog create() {
            DraftRenameDialog dialog = new DraftRenameDialog(mContext, R.style.a62);
            dialog.setContentView(mView);

            Window window = dialog.getWindow();
            if (null != window) {
                // A transparent window background lets only the layout's own background show.
                window.setBackgroundDrawableResource(android.R.color.transparent);
                DisplayMetrics metrics = CoreUtils.getMetrics();

                // The width is 80% of the screen width, so 1080 px gives 864 px; the height
                // follows the content.
                window.setLayout((int) (metrics.widthPixels * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER_VERTICAL);
                window.setWindowAnimations(R.style.aa4);
            }

            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            return dialog;
        }

        public Builder setListener(OnClickRenameListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Fills the name field, which exists because the constructor has already run initView.
         */
        public Builder setName(String name) {
            mEtName.setText(name);
            return this;
        }
    }
}

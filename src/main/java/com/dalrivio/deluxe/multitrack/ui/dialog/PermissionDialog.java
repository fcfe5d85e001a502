/*
 * Builds a centred permission prompt that the user cannot cancel, showing permission entries in a
 * vertical list and sending its two buttons to a caller-supplied listener. The Builder inflates
 * the layout and wires the buttons and the list once, in its constructor. The click handlers read
 * the listener only when a button is pressed, so setListener and setPermissionList may come before
 * or after create. create wraps the already inflated view in a new dialog window, then sizes and
 * styles it for the prompt.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.deluxe.multitrack.adapter.PermissionAdapter;
import com.dalrivio.deluxe.multitrack.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.dalrivio.deluxe.multitrack.model.PermissionInfo;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * Only Builder can reach the private constructor, so every instance gets the window setup done in
 * create.
 */
public class PermissionDialog extends Dialog {

    private PermissionDialog(Context context, int theme) {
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
            // The layout is inflated without a parent, so the dialog window supplies its layout
            // params later, in create.
            mView = LayoutInflater.from(context).inflate(R.layout.dialog_permission, null);
            initView();
        }

        private void initView() {
            // The listener is read at click time, so a click before setListener does nothing.
            mView.findViewById(R.id.btn_permission_sure).setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onSure();
                }
            });
            mView.findViewById(R.id.btn_permission_cancel).setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onCancel();
                }
            });

            // The adapter gets a Glide request manager bound to the builder's context.
            mAdapter = new PermissionAdapter(Glide.with(mContext));
            RecyclerView mRecyclerView = mView.findViewById(R.id.rv_permission);
            mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            mRecyclerView.setAdapter(mAdapter);
        }

        /**
         * 布局参数
         */
        public PermissionDialog create() {
            PermissionDialog mDialog = new PermissionDialog(mContext, R.style.permission_dialog_theme);
            mDialog.setContentView(mView);
            Window mWindow = mDialog.getWindow();
            // When a window exists, its background is cleared so only the inflated layout draws.
            // Its width becomes 80% of the screen width, truncated: 1080 px gives 864 px. The
            // height wraps the content.
            if (null != mWindow) {
                mWindow.setBackgroundDrawableResource(android.R.color.transparent);
                // 布局宽高
                mWindow.setLayout((int) (CoreUtils.getMetrics().widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
                mWindow.setGravity(Gravity.CENTER_VERTICAL);
                mWindow.setWindowAnimations(R.style.permission_dialog_animation);
            }
            // With both flags off, neither an outside touch nor the back key closes the dialog;
            // this class never dismisses it, so the listener has to.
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

        /**
         * Hands the entries to the adapter's addPermissionList and returns the builder for
         * chaining.
         */
        public Builder setPermissionList(ArrayList<PermissionInfo> list) {
            if (mAdapter != null) {
                mAdapter.addPermissionList(list);
            }
            return this;
        }
    }
}

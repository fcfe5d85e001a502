/*
 * Confirmation dialog for deleting drafts, built from an inflated layout with a cancel view and a
 * confirm view. newInstance records whether a single draft is being deleted and turns off
 * cancelation, so back presses and outside touches do not close it. Confirming logs an event,
 * passes the single-delete flag to the registered listener and dismisses through the host
 * activity. onStart sizes the window to 80% of the screen width.
 */
package com.melrilix.videoeditor.main.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.support.ThLog;
import app.support.tracking.EventTracker;
import app.ui.dialog.listener.DraftDeleteClickListener;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.dalrivio.lite.R;

public class DraftDeleteDialogFragment extends ThinkDialogFragment {

    private static final ThLog gDebug = ThLog.forClass(DraftDeleteDialogFragment.class);
    /**
     * Set through setOnDraftDeleteListener. When it is null, confirming only dismisses the dialog.
     */
    private OnDraftDeleteListener mOnDraftDeleteListener;
    /**
     * Set only by newInstance and not stored in the arguments, so an instance recreated by the
     * system reads false.
     */
    private boolean mIsSingleDelete;

    private void initView(View contentView) {
        // The cancel view comes from the com.dalrivio.lite R class; the confirm view below comes from
        // the app's R class.
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new DraftDeleteClickListener(this));

        // 确认按钮的事件监听
        contentView.findViewById(magicvideo.videoeditor.videomaker.videocollage.R.id.bdd).setOnClickListener(v -> {

            // 事件统计
            EventTracker.getInstance().logEvent("click_confirm_delete", null);

            // Without a host activity the click returns right after logging, skipping both the
            // callback and the dismiss.
            FragmentActivity activity = getHostActivity();
            if (activity == null) {
                return;
            }

            if (mOnDraftDeleteListener != null) {
                // The listener runs before the dismiss and receives the flag given to newInstance.
                mOnDraftDeleteListener.onConfirm(mIsSingleDelete);
            }

            DraftDeleteDialogFragment.this.dismissSafely(activity);
        });

    }

    public static DraftDeleteDialogFragment newInstance(boolean isSingle) {
        DraftDeleteDialogFragment fragment = new DraftDeleteDialogFragment();

        fragment.mIsSingleDelete = isSingle;
        // Only the cancel and confirm views can close the dialog.
        fragment.setCancelable(false);
        return fragment;
    }

    /**
     * 创建View
     *
     * @param inflater           View填充器
     * @param container          父布局
     * @param savedInstanceState 序列化数据
     * @return 对应的填充View
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View contentView = inflater.inflate(magicvideo.videoeditor.videomaker.videocollage.R.layout.dk, container, false);
        initView(contentView);
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        Activity activity = getHostActivity();
        if (dialog != null && activity != null) {

            DisplayMetrics metrics = new DisplayMetrics();
            Display display = activity.getWindowManager().getDefaultDisplay();
            display.getMetrics(metrics);

            // 宽度设置为屏幕的80%,高度设置为wrap_content
            int width = (int) (metrics.widthPixels * 0.8);
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 设置回调
     *
     * @param listener 回调监听
     */
    public void setOnDraftDeleteListener(OnDraftDeleteListener listener) {
        this.mOnDraftDeleteListener = listener;
    }

    public interface OnDraftDeleteListener {
        void onConfirm(boolean isSingle);
    }
}

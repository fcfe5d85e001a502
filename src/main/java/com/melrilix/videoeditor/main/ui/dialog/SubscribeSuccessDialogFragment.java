/*
 * Non-cancelable dialog with two views, one reporting cancel and the other reporting confirm to an
 * optional SubscribeListener before the dialog dismisses through the host activity. newInstance
 * turns off cancelation, so back presses and outside touches do not close it. onStart sets the
 * window to 80% of the display width with wrap-content height.
 */
package com.melrilix.videoeditor.main.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.support.ThLog;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class SubscribeSuccessDialogFragment extends ThinkDialogFragment {

    private static final ThLog gDebug = ThLog.forClass(SubscribeSuccessDialogFragment.class);
    private SubscribeListener mListener;

    private void initView(View contentView) {
        // This view reports cancel; the listener runs before the dismiss.
        contentView.findViewById(R.id.a7i).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.cancel();
            }
            SubscribeSuccessDialogFragment.this.dismissSafely(getHostActivity());
        });

        // This view reports onConfirm, again before the dismiss.
        contentView.findViewById(R.id.bcq).setOnClickListener(v -> {
            Log.e("TAG", "initView: ");
            if (mListener != null) {
                mListener.onConfirm();
            }
            SubscribeSuccessDialogFragment.this.dismissSafely(getHostActivity());
        });

    }

    public static SubscribeSuccessDialogFragment newInstance() {
        SubscribeSuccessDialogFragment fragment = new SubscribeSuccessDialogFragment();

        // Only the two views in initView can close the dialog.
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

        View contentView = inflater.inflate(R.layout.dm, container, false);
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

    public void setListener(SubscribeListener listener){
        // The listener is kept only in this field, so an instance recreated by the system has none
        // and its views then only dismiss.
        this.mListener = listener;
    }

    public interface SubscribeListener {
        void onConfirm();
        void cancel();
    }
}

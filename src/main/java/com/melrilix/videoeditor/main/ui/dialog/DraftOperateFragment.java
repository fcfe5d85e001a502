/*
 * Dialog placed at the bottom of the screen, offering two actions and a cancel view for a draft.
 * Each action view calls its own listener method, onAlternate or onConfirm, when a listener is
 * set, and then dismisses through the host activity. onStart makes the window fullscreen, applies
 * a window animation style, pins the window to the bottom and stretches it to the full display
 * width.
 */
package com.melrilix.videoeditor.main.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.ui.dialog.listener.DraftOperateClickListener;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class DraftOperateFragment extends ThinkDialogFragment {

    /**
     * May be null, in which case the action views only dismiss the dialog.
     */
    private OnDraftOpListener mOnDraftOpListener;

    public static DraftOperateFragment newInstance() {
        return new DraftOperateFragment();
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

        View contentView = inflater.inflate(R.layout.dd, container, false);
        initView(contentView);
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        FragmentActivity activity = getHostActivity();
        if (dialog != null && activity != null) {
            Window window = dialog.getWindow();
            // FLAG_FULLSCREEN hides the status bar while this window is shown.
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setWindowAnimations(R.style.gp);
            window.setWindowAnimations(R.style.gp);

            // The attributes are read, changed and written back with setAttributes, which applies
            // the new gravity and width to the window.
            WindowManager.LayoutParams params = window.getAttributes();
            // 显示在窗口底部
            params.gravity = Gravity.BOTTOM;
            // The full display width in pixels, such as 1080 on a 1080-pixel screen, so this
            // dialog spans the whole width instead of the 80% used by the other dialogs.
            params.width = getResources().getDisplayMetrics().widthPixels;
            window.setAttributes(params);
        }
    }

    private void initView(View contentView) {
        // The first action view maps to onAlternate; the listener is called before the dismiss.
        contentView.findViewById(R.id.bgd).setOnClickListener(v -> {

            if (mOnDraftOpListener != null) {
                mOnDraftOpListener.onAlternate();
            }

            DraftOperateFragment.this.dismissSafely(getHostActivity());
        });

        // The second action view maps to onConfirm, also called before the dismiss.
        contentView.findViewById(R.id.bdd).setOnClickListener(v -> {
            if (mOnDraftOpListener != null) {
                mOnDraftOpListener.onConfirm();
            }

            DraftOperateFragment.this.dismissSafely(getHostActivity());
        });

        // Cancel uses the com.dalrivio.lite R class, unlike the other ids here.
        contentView.findViewById(com.dalrivio.lite.R.id.tv_cancel).setOnClickListener(new DraftOperateClickListener(this));

    }

    /**
     * 点击事件监听
     */
    public interface OnDraftOpListener {

        void onConfirm();

        void onAlternate();
    }

    /**
     * The listener is kept only in this field, so an instance recreated by the system has none
     * until this is called again.
     */
    public void setOnDraftOpListener(OnDraftOpListener listener) {
        this.mOnDraftOpListener = listener;
    }
}

/*
 * Dialog for editing a draft's name, with a cancel view and a submit view. newInstance stores the
 * current name in the arguments bundle under KEY_RENAME_ORIGIN, and initView reads it back to fill
 * the text field, so the name is still there when the system recreates the fragment. Submitting
 * hands the field's text to the listener and dismisses the dialog. onStart sizes the window to 80%
 * of the screen width.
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
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.dialog.listener.DraftRenameClickListener;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.dalrivio.lite.R;

public class DraftRenameDialogFragment extends ThinkDialogFragment {

    /**
     * The bundle key that newInstance writes and initView reads, so the two must stay the same.
     */
    public static final String KEY_RENAME_ORIGIN = "rename_origin";
    /**
     * Kept only in this field, not in the arguments, so a recreated instance has no listener and
     * submitting only dismisses.
     */
    private OnDraftRenameListener mOnDraftRenameListener;

    private void initView(View contentView) {

        // The fragment must be created through newInstance, because the bundle is used here
        // without a null check.
        Bundle bundle = getArguments();
        String renameOrigin = bundle.getString(KEY_RENAME_ORIGIN);

        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new DraftRenameClickListener(this));

        EditText et = contentView.findViewById(magicvideo.videoeditor.videomaker.videocollage.R.id.xh);
        et.setText(renameOrigin);

        contentView.findViewById(magicvideo.videoeditor.videomaker.videocollage.R.id.bd2).setOnClickListener(v -> {
            // 回调提交事件
            if (mOnDraftRenameListener != null) {
                // The text is passed as typed, with no trimming or empty check, so an empty field
                // gives an empty name.
                mOnDraftRenameListener.onRename(et.getText().toString());
            }

            DraftRenameDialogFragment.this.dismissSafely(getHostActivity());
        });


    }

    public static DraftRenameDialogFragment newInstance(String rename) {
        DraftRenameDialogFragment fragment = new DraftRenameDialogFragment();
        Bundle bundle = new Bundle();
        // Stored in the arguments so the field is filled again after the system recreates the
        // fragment.
        bundle.putString(KEY_RENAME_ORIGIN, rename);
        fragment.setArguments(bundle);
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

        View contentView = inflater.inflate(magicvideo.videoeditor.videomaker.videocollage.R.layout.de, container, false);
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

    public interface OnDraftRenameListener {
        void onRename(String newName);
    }

    /**
     * 提供回调监听
     *
     * @param listener 监听
     */
    public void setOnDraftRenameListener(OnDraftRenameListener listener) {
        mOnDraftRenameListener = listener;
    }
}

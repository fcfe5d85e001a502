/*
 * A themed dialog inflates its content from a layout and wires two text views to click listeners
 * that take this dialog. Callers register confirm and cancel callbacks through the setters.
 * onButtonClick runs the matching callback and then cancels the dialog. Each callback lives in one
 * field, so the last setter call wins, and a null callback makes that button only close the
 * dialog.
 */
package com.dalrivio.deluxe.multitrack.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ui.dialog.DubbingNegativeClickListener;
import app.ui.dialog.DubbingPositiveClickListener;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * 配音弹窗
 */
public class DubbingDialog extends Dialog {

    //确定
    private DialogInterface.OnClickListener m_positiveButtonClickListener;
    //取消
    private DialogInterface.OnClickListener m_negativeButtonClickListener;

    public DubbingDialog(@NonNull Context context) {
        super(context, R.style.a_i);
    }

    /**
     * 点击事件回调
     *
     * @param which 事件类型
     */
    public void onButtonClick(int which) {
        //确定
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (m_positiveButtonClickListener != null)
                m_positiveButtonClickListener.onClick(this, which);
            cancel();
            //取消
        } else if ((which == DialogInterface.BUTTON_NEGATIVE)) {
            if (m_negativeButtonClickListener != null)
                m_negativeButtonClickListener.onClick(this, which);
            cancel();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        View contain = LayoutInflater.from(getContext()).inflate(R.layout.ph, null);

        setContentView(contain);

        // This hides the container with id afm and makes the row with id w0 visible. findViewById
        // returns null when an id is not in the inflated layout, and the calls on these results
        // would then throw.
        RelativeLayout mContain = findViewById(R.id.afm);
        mContain.setVisibility(View.GONE);
        //隐藏以前的确定取消 显示新的确定取消
        LinearLayout oldButtons = findViewById(R.id.w0);
        oldButtons.setVisibility(View.VISIBLE);

        //取消
        TextView negative = findViewById(R.id.qh);
        negative.setOnClickListener(new DubbingNegativeClickListener(this));
        //确定
        TextView positive = findViewById(com.tapjoy.sdk.R.id.start);
        positive.setOnClickListener(new DubbingPositiveClickListener(this));
    }

    /**
     * 自定义设置取消按钮
     */
    public void setNegativeButton(DialogInterface.OnClickListener listener) {
        m_negativeButtonClickListener = listener;
    }

    /**
     * 自定义设置确定按钮
     */
    public void setPositiveButton(DialogInterface.OnClickListener listener) {
        m_positiveButtonClickListener = listener;
    }

}

package com.dalrivio.deluxe.multitrack.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

import app.ui.equalizer.RadioGroupMessageHandler;

/**
 * A radio group that reports the index of the checked child (0 for the first).
 */
public class ExtRadioGroup extends RadioGroup {
    /**
     * The "what" code of check messages; onHandlerMessage ignores every other code.
     */
    private static final int MSG_CHECK = 1;
    private final Handler mHandler = new Handler(new RadioGroupMessageHandler(this));
    private OnCheckListener mListener;

    public ExtRadioGroup(Context context) {
        this(context, null);
    }

    public ExtRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The check goes through the handler instead of straight to the listener, so the listener
        // runs after the group has finished changing its checked state.
        setOnCheckedChangeListener((group, checkedId) -> {
            View checked = findViewById(checkedId);
            // indexOfChild gives -1 when the id matches no direct child, as after clearCheck; such
            // messages are dropped.
            mHandler.obtainMessage(MSG_CHECK, indexOfChild(checked), 0).sendToTarget();
        });
    }

    public void setListener(OnCheckListener listener) {
        mListener = listener;
    }

    /**
     * Reports a check after the group has settled.
     */
    public void onHandlerMessage(Message msg) {
        // A negative index is never reported, and nothing is reported while no listener is set.
        if (msg.what == MSG_CHECK && msg.arg1 >= 0 && mListener != null) {
            mListener.onCheck(msg.arg1);
        }
    }

    public interface OnCheckListener {
        void onCheck(int index);
    }
}

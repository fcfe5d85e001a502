package com.dalrivio.deluxe.multitrack.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog listing options (an icon and a text each); a tap reports the option's index.
 */
public class SelectDialog extends Dialog {

    private SelectDialog(Context context) {
        super(context);
    }

    public interface OnSelectListener {
        void onSelect(int position);
    }

    public static class SelectOption {
        final String text;
        final Drawable drawable;

        public SelectOption(String text, Drawable drawable) {
            this.text = text;
            this.drawable = drawable;
        }
    }

    public static class Builder {
        private final Context mContext;
        private final List<SelectOption> mOptions = new ArrayList<>();
        private boolean mCancelable = true;
        private boolean mCanceledOnTouchOutside = true;
        private OnSelectListener mListener;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * Replaces any earlier options. The entries are copied into the builder's own list, so
         * later changes to the caller's list do not reach the dialog.
         */
        public Builder setOption(List<SelectOption> options) {
            mOptions.clear();
            mOptions.addAll(options);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            mCanceledOnTouchOutside = cancel;
            return this;
        }

        public Builder setListener(OnSelectListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Each call builds a new dialog from the current settings. An empty option list gives an
         * empty dialog.
         */
        public SelectDialog create() {
            SelectDialog dialog = new SelectDialog(mContext);
            LinearLayout content = new LinearLayout(mContext);
            content.setOrientation(LinearLayout.VERTICAL);
            // 16 dp in pixels, used for the padding and the icon gap; at density 2 this is 32 px.
            int padding = (int) (16 * mContext.getResources().getDisplayMetrics().density);
            for (int i = 0; i < mOptions.size(); i++) {
                SelectOption option = mOptions.get(i);
                TextView item = new TextView(mContext);
                item.setText(option.text);
                item.setGravity(Gravity.CENTER_VERTICAL);
                item.setPadding(padding, padding, padding, padding);
                item.setCompoundDrawablePadding(padding);
                item.setCompoundDrawables(option.drawable, null, null, null);
                // The index is copied per row so each click handler reports its own position.
                final int position = i;
                // A tap only reports the index; the dialog stays open until the caller dismisses
                // it.
                item.setOnClickListener(v -> {
                    // The builder's field is read at tap time, so a listener set on the builder
                    // after create() still receives taps.
                    if (mListener != null) {
                        mListener.onSelect(position);
                    }
                });
                content.addView(item);
            }
            dialog.setContentView(content);
            dialog.setCancelable(mCancelable);
            dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            return dialog;
        }
    }
}

package com.dalrivio.deluxe.multitrack.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A dialog that edits a name.
 */
public class RenameDialog extends Dialog {

    /**
     * Private: built only through Builder.create.
     */
    private RenameDialog(Context context) {
        super(context);
    }

    public interface OnClickRenameListener {
        void cancel();

        void changeName(String name);
    }

    public static class Builder {
        private final Context mContext;
        private String mName;
        private OnClickRenameListener mListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setName(String name) {
            mName = name;
            return this;
        }

        public Builder setListener(OnClickRenameListener listener) {
            mListener = listener;
            return this;
        }

        public RenameDialog create() {
            RenameDialog dialog = new RenameDialog(mContext);
            LinearLayout content = new LinearLayout(mContext);
            content.setOrientation(LinearLayout.VERTICAL);
            EditText editText = new EditText(mContext);
            // A null name leaves the field empty.
            editText.setText(mName);
            Button cancel = new Button(mContext);
            cancel.setText(android.R.string.cancel);
            Button ok = new Button(mContext);
            ok.setText(android.R.string.ok);
            // Neither button dismisses the dialog; that is left to the listener.
            cancel.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.cancel();
                }
            });
            ok.setOnClickListener(v -> {
                if (mListener != null) {
                    // Passes the text exactly as typed, possibly empty or unchanged.
                    mListener.changeName(editText.getText().toString());
                }
            });
            // The field comes first, then cancel, then ok, stacked vertically.
            content.addView(editText);
            content.addView(cancel);
            content.addView(ok);
            dialog.setContentView(content);
            return dialog;
        }
    }
}

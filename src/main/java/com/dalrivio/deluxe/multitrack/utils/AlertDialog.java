package com.dalrivio.deluxe.multitrack.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A dialog with its own button views; a click on one of them runs that button's listener and
 * closes the dialog, as a platform alert's buttons do.
 */
public class AlertDialog extends Dialog {

    private final DialogInterface.OnClickListener mPositiveListener;
    private final DialogInterface.OnClickListener mNegativeListener;

    public AlertDialog(Context context, DialogInterface.OnClickListener positiveListener,
                       DialogInterface.OnClickListener negativeListener) {
        super(context);
        mPositiveListener = positiveListener;
        mNegativeListener = negativeListener;
    }

    /**
     * Runs the listener of the button (DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE).
     */
    public void onButtonClick(int which) {
        // Any value other than BUTTON_POSITIVE, BUTTON_NEUTRAL included, runs the negative
        // listener.
        DialogInterface.OnClickListener listener = which == DialogInterface.BUTTON_POSITIVE
                ? mPositiveListener : mNegativeListener;
        if (listener != null) {
            listener.onClick(this, which);
        }
        // The dialog closes even without a listener. The listener runs first, while the dialog is
        // still showing.
        dismiss();
    }
}

package com.dalrivio.deluxe.multitrack.ui;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The app's spinning progress dialog.
 */
public class ExtProgressDialog extends ProgressDialog {

    /**
     * Behaves exactly as a plain ProgressDialog on the given context.
     */
    public ExtProgressDialog(Context context) {
        super(context);
    }
}

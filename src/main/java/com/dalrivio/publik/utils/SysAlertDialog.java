package com.dalrivio.publik.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import com.dalrivio.deluxe.multitrack.ui.ExtProgressDialog;

/**
 * The kit's dialogs: alerts, menus, a shared loading dialog and hints that close themselves.
 */
public class SysAlertDialog {

    /**
     * One loading dialog shared by all screens. It keeps the Context that showed it until
     * cancelLoadingDialog.
     */
    private static Dialog sLoadingDialog;

    /**
     * Builds (does not show) a two-button alert; a button with no text is left out.
     */
    public static Dialog createAlertDialog(Context context, String title, String message,
                                           String negativeText, DialogInterface.OnClickListener negativeListener,
                                           String positiveText, DialogInterface.OnClickListener positiveListener,
                                           boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // The message is always set, so a null message gives a dialog with no message text.
        builder.setMessage(message);
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        if (!TextUtils.isEmpty(positiveText)) {
            builder.setPositiveButton(positiveText, positiveListener);
        }
        builder.setCancelable(cancelable);
        // The cancel listener runs on back or an outside touch when the dialog is cancelable, not
        // on button clicks.
        builder.setOnCancelListener(cancelListener);
        return builder.create();
    }

    /**
     * This short form shows the dialog at once, cancelable and with no cancel listener.
     */
    public static Dialog createAlertDialog(Context context, String title, String message,
                                           String negativeText, DialogInterface.OnClickListener negativeListener,
                                           String positiveText, DialogInterface.OnClickListener positiveListener) {
        Dialog dialog = createAlertDialog(context, title, message, negativeText, negativeListener, positiveText,
                positiveListener, true, null);
        dialog.show();
        return dialog;
    }

    /**
     * A one-button alert with the message at the given gravity; the two unused texts and their
     * listener stand for a second button that this form leaves out.
     */
    public static Dialog createSingleAlertDialog(Context context, String title, String message, String unusedText,
                                                 String unusedText2, DialogInterface.OnClickListener unusedListener,
                                                 String buttonText, DialogInterface.OnClickListener listener,
                                                 boolean cancelable, DialogInterface.OnCancelListener cancelListener,
                                                 int gravity) {
        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setGravity(gravity);
        // 16 dp of padding in pixels. For example, density 2.0 gives 32 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        messageView.setPadding(padding, padding, padding, padding);
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(messageView)
                .setPositiveButton(buttonText, listener).setCancelable(cancelable).setOnCancelListener(cancelListener);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // Built but not shown: the caller must call show().
        return builder.create();
    }

    public static Dialog showAlertDialog(Context context, String title, String message,
                                         String negativeText, DialogInterface.OnClickListener negativeListener,
                                         String positiveText, DialogInterface.OnClickListener positiveListener) {
        // The short createAlertDialog form already shows the dialog.
        return createAlertDialog(context, title, message, negativeText, negativeListener, positiveText, positiveListener);
    }

    public static Dialog showListviewAlertMenu(Context context, String title, String[] items,
                                               DialogInterface.OnClickListener listener,
                                               DialogInterface.OnCancelListener cancelListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setItems(items, listener)
                .setOnCancelListener(cancelListener);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // builder.show() both creates and shows the dialog. An item click runs the listener and
        // closes the menu.
        return builder.show();
    }

    public static Dialog showListviewAlertMenu(Context context, String title, String[] items,
                                               DialogInterface.OnClickListener listener) {
        return showListviewAlertMenu(context, title, items, listener, null);
    }

    /**
     * Shown at once. The caller owns the returned dialog, because cancelLoadingDialog only closes
     * the shared loading dialog.
     */
    public static ExtProgressDialog showProgressDialog(Context context, String message, boolean indeterminate,
                                                    boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        ExtProgressDialog dialog = new ExtProgressDialog(context);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }

    /**
     * Shows the one loading dialog; a second call replaces the first.
     */
    public static Dialog showLoadingDialog(Context context, String message) {
        // The previous dialog is dismissed before the field is replaced. Otherwise the old one
        // would stay on screen with no reference left to close it.
        cancelLoadingDialog();
        // The user cannot cancel this one, so only cancelLoadingDialog closes it.
        sLoadingDialog = showProgressDialog(context, message, true, false, null);
        return sLoadingDialog;
    }

    public static Dialog showLoadingDialog(Context context, int messageId) {
        return showLoadingDialog(context, context.getString(messageId));
    }

    /**
     * The one loading dialog, which the user may cancel when cancelable.
     */
    public static Dialog showLoadingDialog(Context context, int messageId, boolean cancelable,
                                           DialogInterface.OnCancelListener cancelListener) {
        // Same replace rule: the previous loading dialog is closed first.
        cancelLoadingDialog();
        sLoadingDialog = showProgressDialog(context, context.getString(messageId), true, cancelable, cancelListener);
        return sLoadingDialog;
    }

    /**
     * Does nothing when no loading dialog is held, so it may be called any number of times.
     */
    public static void cancelLoadingDialog() {
        if (sLoadingDialog != null) {
            try {
                // dismiss() can throw IllegalArgumentException once the activity's window is gone.
                // The field is cleared either way.
                sLoadingDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // its window went away with the activity
            }
            // Cleared so that a later call does not dismiss the same dialog again.
            sLoadingDialog = null;
        }
    }

    /**
     * A hint that closes itself after the duration (ms; 0 or a Toast length gives 2 s).
     */
    public static Dialog showAutoHideDialog(Context context, String title, String message, int duration) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        final Dialog dialog = builder.show();
        // The dismiss is posted on the main thread, where dialogs are handled. Durations of 0 or 1
        // (Toast.LENGTH_SHORT, LENGTH_LONG) give 2000 ms, while 1500 gives 1500 ms.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // The user may already have closed it. In that case nothing is dismissed.
            if (dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // its window went away with the activity
                }
            }
        }, duration > 1 ? duration : 2000);
        return dialog;
    }

    public static Dialog showAutoHideDialog(Context context, int titleId, int messageId, int duration) {
        // A titleId of 0 means no title. messageId must name a real string.
        return showAutoHideDialog(context, titleId == 0 ? null : context.getString(titleId),
                context.getString(messageId), duration);
    }
}

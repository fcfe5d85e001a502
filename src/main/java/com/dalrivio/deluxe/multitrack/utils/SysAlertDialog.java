package com.dalrivio.deluxe.multitrack.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * The editor's dialogs: the kit's alerts, menus and loading dialog (com.dalrivio.publik.utils),
 * plus the forms with coloured buttons, the replace-or-add choice and the picture dialog.
 */
public class SysAlertDialog extends com.dalrivio.publik.utils.SysAlertDialog {

    /**
     * Builds (does not show) a two-button alert whose button texts take the given colours.
     */
    public static Dialog createAlertDialog(Context context, String title, String message,
                                           String negativeText, int negativeColor, DialogInterface.OnClickListener negativeListener,
                                           String positiveText, int positiveColor, DialogInterface.OnClickListener positiveListener,
                                           boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        Dialog dialog = createAlertDialog(context, title, message, negativeText, negativeListener, positiveText,
                positiveListener, cancelable, cancelListener);
        // The buttons exist only once the dialog is shown, so the colours are set from the show
        // listener. A show listener set later replaces this one, and the colours with it.
        dialog.setOnShowListener(d -> {
            AlertDialog alert = (AlertDialog) d;
            setButtonColor(context, alert.getButton(DialogInterface.BUTTON_NEGATIVE), negativeColor);
            setButtonColor(context, alert.getButton(DialogInterface.BUTTON_POSITIVE), positiveColor);
        });
        return dialog;
    }

    private static void setButtonColor(Context context, Button button, int color) {
        // The colour is a colour resource id, not an ARGB value. A value of 0 keeps the theme's
        // colour.
        if (button != null && color != 0) {
            button.setTextColor(ContextCompat.getColor(context, color));
        }
    }

    /**
     * Builds the choice between replacing the current clip (first listener) and adding a new one
     * (second listener).
     */
    public static Dialog createAlertDialog(Context context, DialogInterface.OnClickListener replaceListener,
                                           DialogInterface.OnClickListener addListener) {
        // Replace sits on the negative button and add on the positive one. The listeners therefore
        // receive BUTTON_NEGATIVE and BUTTON_POSITIVE as which.
        return new AlertDialog.Builder(context)
                .setNegativeButton(R.string.mta_replace, replaceListener)
                .setPositiveButton(R.string.mta_add, addListener)
                .create();
    }

    /**
     * Builds a dialog showing just the picture.
     */
    public static Dialog createAlertDialog(Context context, int drawableId) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(drawableId);
        // This is a plain Dialog, not an AlertDialog, so it has no buttons.
        Dialog dialog = new Dialog(context);
        dialog.setContentView(imageView);
        return dialog;
    }

    /**
     * The arguments take positive before negative, while the call below passes the negative text
     * first. Keep the order when editing.
     */
    public static Dialog showAlertDialog(Context context, int messageId, int positiveId,
                                         DialogInterface.OnClickListener positiveListener, int negativeId,
                                         DialogInterface.OnClickListener negativeListener) {
        return createAlertDialog(context, null, context.getString(messageId), context.getString(negativeId),
                negativeListener, context.getString(positiveId), positiveListener);
    }

    /**
     * The shared loading dialog, here with the choice of letting the user cancel it.
     */
    public static Dialog showLoadingDialog(Context context, String message, boolean cancelable,
                                           DialogInterface.OnCancelListener cancelListener) {
        // The cancel settings are applied after the shared dialog is made, so they override
        // whatever it set.
        Dialog dialog = showLoadingDialog(context, message);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        return dialog;
    }
}

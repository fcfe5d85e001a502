/*
 * Binds a view's click to the alert dialog's positive-button path by passing
 * DialogInterface.BUTTON_POSITIVE to onButtonClick, so a custom view acts as that button.
 */
package app.ui.dialog;

import android.content.DialogInterface;
import android.view.View;

import com.dalrivio.deluxe.multitrack.utils.AlertDialog;

public final class AlertPositiveClickListener implements View.OnClickListener {

    public final AlertDialog dialog;

    public AlertPositiveClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.onButtonClick(DialogInterface.BUTTON_POSITIVE);
    }
}

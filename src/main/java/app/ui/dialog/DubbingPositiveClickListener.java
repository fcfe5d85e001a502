/*
 * Turns a view click into the dubbing dialog's positive-button action by calling onButtonClick
 * with DialogInterface.BUTTON_POSITIVE, letting a custom view serve as that button.
 */
package app.ui.dialog;

import android.content.DialogInterface;
import android.view.View;

import com.dalrivio.deluxe.multitrack.utils.DubbingDialog;

public final class DubbingPositiveClickListener implements View.OnClickListener {

    public final DubbingDialog dialog;

    public DubbingPositiveClickListener(DubbingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.onButtonClick(DialogInterface.BUTTON_POSITIVE);
    }

}

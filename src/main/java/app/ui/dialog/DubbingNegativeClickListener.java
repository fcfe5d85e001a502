/*
 * Turns a view click into the dubbing dialog's negative-button action by calling onButtonClick
 * with DialogInterface.BUTTON_NEGATIVE, letting a custom view serve as that button.
 */
package app.ui.dialog;

import android.content.DialogInterface;
import android.view.View;

import com.dalrivio.deluxe.multitrack.utils.DubbingDialog;

public final class DubbingNegativeClickListener implements View.OnClickListener {

    public final DubbingDialog dialog;

    public DubbingNegativeClickListener(DubbingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.onButtonClick(DialogInterface.BUTTON_NEGATIVE);
    }

}

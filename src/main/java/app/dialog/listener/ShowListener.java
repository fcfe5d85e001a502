/*
 * Runs when the what's-new AlertDialog appears and recolors its negative button text with the
 * th_text_quaternary color resource. The context and isAdded checks keep the color lookup from
 * running once the fragment has no host.
 */
package app.dialog.listener;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.welvelix.common.ui.R;
import com.welvelix.common.ui.dialog.WhatIsNewDialogFragment;

public final class ShowListener implements DialogInterface.OnShowListener {
    public final WhatIsNewDialogFragment fragment;

    public ShowListener(WhatIsNewDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        Fragment fragment = this.fragment;
        Context ctx = fragment.getContext();
        if (ctx != null && fragment.isAdded()) {
            // The cast expects the shown dialog to be an androidx AlertDialog; the null check
            // skips recoloring whenever getButton returns no negative button.
            Button button = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE);
            if (button != null) {
                button.setTextColor(ContextCompat.getColor(ctx, R.color.th_text_quaternary));
            }
        }
    }
}

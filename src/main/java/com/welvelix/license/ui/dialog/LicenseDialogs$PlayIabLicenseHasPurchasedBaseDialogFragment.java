package com.welvelix.license.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.license.R;

/**
 * Dialog telling the user the in-app license is already purchased, with a contact option.
 */
public abstract class LicenseDialogs$PlayIabLicenseHasPurchasedBaseDialogFragment extends ThinkDialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ThinkDialogFragment.Builder builder = new ThinkDialogFragment.Builder(getContext());
        builder.messageResId = R.string.dialog_message_already_purchase_iab_license;
        builder.setPositiveButton(R.string.got_it, null);
        // Contact us is the negative button and is routed to the subclass hook; "got it" just
        // dismisses.
        builder.setNegativeButton(R.string.contact_us, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onContactUsButtonClicked();
            }
        });

        return builder.build();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // This dialog has no close hook; only the contact button reaches the subclass.
        super.onDismiss(dialog);
    }

    public abstract void onContactUsButtonClicked();
}

package com.welvelix.license.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.license.R;

/**
 * Dialog shown when Play billing is unavailable; subclasses react through onDialogClosed.
 */
public abstract class LicenseDialogs$GPBillingUnavailableBaseDialogFragment extends ThinkDialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ThinkDialogFragment.Builder builder = new ThinkDialogFragment.Builder(getActivity());
        builder.setTitle2(R.string.dialog_title_gp_billing_unavailable);
        builder.messageResId = R.string.dialog_message_gp_billing_unavailable;
        builder.setPositiveButton(R.string.got_it, null);
        return builder.build();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, including the positive button and a cancel, so subclasses get
        // one exit hook.
        onDialogClosed();
    }

    public abstract void onDialogClosed();
}

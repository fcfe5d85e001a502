package com.welvelix.license.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.license.R;

/**
 * Dialog shown when Play services are unavailable; subclasses continue their flow in
 * onDialogClosed.
 */
public abstract class LicenseDialogs$GPUnavailableBaseDialogFragment extends ThinkDialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ThinkDialogFragment.Builder builder = new ThinkDialogFragment.Builder(getActivity());
        builder.setTitle2(R.string.dialog_title_unavailable_gp_service);
        builder.messageResId = R.string.dialog_message_unavailable_gp_service;
        builder.setPositiveButton(R.string.got_it, null);
        return builder.build();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Called for every dismissal path, not only the "got it" button.
        onDialogClosed();
    }

    public abstract void onDialogClosed();
}

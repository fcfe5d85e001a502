package com.welvelix.license.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.license.R;

/**
 * Confirmation shown after the license is upgraded to Pro.
 */
public abstract class LicenseDialogs$ProLicenseUpgradedBaseDialogFragment extends ThinkDialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ThinkDialogFragment.Builder builder = new ThinkDialogFragment.Builder(getContext());
        builder.setTitleImage(R.drawable.img_vector_up_to_pro);
        builder.setTitle2(R.string.license_upgraded);
        builder.messageResId = R.string.dialog_message_license_upgraded;
        builder.setPositiveButton(R.string.ok, null);

        return builder.build();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Subclasses continue after the confirmation through this hook, which fires on every
        // dismissal.
        onDialogClosed();
    }

    public abstract void onDialogClosed();
}

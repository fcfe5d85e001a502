package com.welvelix.license.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.license.R;

import license.ui.dialog.click.OpenUpgradeClickListener;
import license.ui.dialog.click.ResetClickListener;
import license.ui.dialog.click.StartUpgradeClickListener;

/**
 * Non-cancelable dialog telling the user the license fell back to free; the wording and the
 * positive action depend on the downgrade type.
 */
public class LicenseDialogs$LicenseDowngradedDialogFragment extends ThinkDialogFragment {
    private static final String ARGS_KEY_DOWNGRADE_TYPE = "downgradeType";

    public static LicenseDialogs$LicenseDowngradedDialogFragment newInstance(int downgradeType) {
        LicenseDialogs$LicenseDowngradedDialogFragment fragment = new LicenseDialogs$LicenseDowngradedDialogFragment();
        // Not cancelable, so the user must choose renew/upgrade or downgrade to free.
        fragment.setCancelable(false);
        Bundle args = new Bundle();
        args.putInt(ARGS_KEY_DOWNGRADE_TYPE, downgradeType);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // getArguments is null unless the fragment was created through newInstance, which makes
        // this line throw.
        int downgradeType = args.getInt(ARGS_KEY_DOWNGRADE_TYPE);
        String title, message;
        // 3: Play subscription downgraded to free, 4: trial expired to free
        if (downgradeType == 3) {
            title = getString(R.string.license_downgraded);
            message = getString(R.string.dialog_message_license_downgraded_play_subs_to_free);
        } else if (downgradeType == 4) {
            title = getString(R.string.trial_license_expired);
            message = getString(R.string.dialog_message_license_downgraded_trial_to_free);
        } else {
            title = getString(R.string.license_downgraded);
            message = getString(R.string.dialog_message_license_downgraded_thinkstore_to_free);
        }

        ThinkDialogFragment.Builder builder = new ThinkDialogFragment.Builder(getContext());
        builder.setTitleImage(R.drawable.img_vector_dialog_title_license_free);
        builder.title = title;
        builder.message = message;
        // Type 3 offers renewing the lapsed subscription directly; other types open the upgrade
        // screen instead.
        if (downgradeType == 3) {
            builder.setPositiveButton(R.string.renew, new StartUpgradeClickListener(this));
        } else {
            builder.setPositiveButton(R.string.upgrade_to_pro, new OpenUpgradeClickListener(this));
        }
        builder.setNegativeButton(R.string.downgrade_to_free, new ResetClickListener(this));
        return builder.build();
    }
}

package com.welvelix.license.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.license.R;

import license.ui.dialog.click.OpenUpgradeClickListener;
import license.ui.dialog.click.ResetClickListener;
import license.ui.dialog.click.StartUpgradeClickListener;

/**
 * The license dialogs: billing or Play unavailable, price load failed, already purchased, upgraded
 * and downgraded.
 */
public class LicenseDialogs {

    /**
     * A "got it" dialog with a title and a message; onDialogClosed runs on every dismissal (the
     * button, a cancel), so subclasses get one exit hook.
     */
    public abstract static class GotItBaseDialogFragment extends ThinkDialogFragment {
        /**
         * The ids come from each subclass's constructor, not the arguments bundle, so a re-created
         * fragment gets them back only through that constructor.
         */
        private final int mTitleResId;
        private final int mMessageResId;

        /**
         * Subclasses must keep a public no-argument constructor that passes fixed ids, because the
         * framework re-creates fragments through it.
         */
        protected GotItBaseDialogFragment(int titleResId, int messageResId) {
            mTitleResId = titleResId;
            mMessageResId = messageResId;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            ThinkDialogFragment.Builder builder = new ThinkDialogFragment.Builder(getActivity());
            builder.setTitle2(mTitleResId);
            builder.messageResId = mMessageResId;
            // A null listener means the button only dismisses, and that dismissal still reaches
            // onDismiss and onDialogClosed.
            builder.setPositiveButton(R.string.got_it, null);
            return builder.build();
        }

        /**
         * The base dismissal work runs first, then the subclass hook.
         */
        @Override
        public void onDismiss(@NonNull DialogInterface dialog) {
            super.onDismiss(dialog);
            onDialogClosed();
        }

        /**
         * Runs once for each dismissal, whatever closed the dialog.
         */
        public abstract void onDialogClosed();
    }

    /**
     * Dialog shown when Play billing is unavailable; subclasses react through onDialogClosed.
     */
    public abstract static class GPBillingUnavailableBaseDialogFragment extends GotItBaseDialogFragment {
        public GPBillingUnavailableBaseDialogFragment() {
            super(R.string.dialog_title_gp_billing_unavailable, R.string.dialog_message_gp_billing_unavailable);
        }
    }

    /**
     * Dialog reporting that product prices failed to load; onDialogClosed fires on any dismissal.
     */
    public abstract static class GPPriceLoadFailedBaseDialogFragment extends GotItBaseDialogFragment {
        public GPPriceLoadFailedBaseDialogFragment() {
            super(R.string.dialog_title_load_price_error, R.string.msg_price_load_error);
        }
    }

    /**
     * Dialog shown when Play services are unavailable; subclasses continue their flow in
     * onDialogClosed.
     */
    public abstract static class GPUnavailableBaseDialogFragment extends GotItBaseDialogFragment {
        public GPUnavailableBaseDialogFragment() {
            super(R.string.dialog_title_unavailable_gp_service, R.string.dialog_message_unavailable_gp_service);
        }
    }

    /**
     * Non-cancelable dialog telling the user the license fell back to free; the wording and the
     * positive action depend on the downgrade type.
     */
    public static class LicenseDowngradedDialogFragment extends ThinkDialogFragment {
        /**
         * Only newInstance writes this key.
         */
        private static final String ARGS_KEY_DOWNGRADE_TYPE = "downgradeType";

        public static LicenseDowngradedDialogFragment newInstance(int downgradeType) {
            LicenseDowngradedDialogFragment fragment = new LicenseDowngradedDialogFragment();
            // Not cancelable, so the user must choose renew/upgrade or downgrade to free.
            fragment.setCancelable(false);
            Bundle args = new Bundle();
            args.putInt(ARGS_KEY_DOWNGRADE_TYPE, downgradeType);
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * The text is rebuilt from the arguments each time the dialog is created, so it survives
         * re-creation along with them.
         */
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
                // Every downgrade type other than 3 and 4 gets this wording.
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
            // Every type offers the reset to free. Because the dialog can't be cancelled, one of
            // the two buttons is the only way to close it.
            builder.setNegativeButton(R.string.downgrade_to_free, new ResetClickListener(this));
            return builder.build();
        }
    }

    /**
     * Dialog telling the user the in-app license is already purchased, with a contact option.
     */
    public abstract static class PlayIabLicenseHasPurchasedBaseDialogFragment extends ThinkDialogFragment {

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

    /**
     * Confirmation shown after the license is upgraded to Pro.
     */
    public abstract static class ProLicenseUpgradedBaseDialogFragment extends ThinkDialogFragment {

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            ThinkDialogFragment.Builder builder = new ThinkDialogFragment.Builder(getContext());
            builder.setTitleImage(R.drawable.img_vector_up_to_pro);
            builder.setTitle2(R.string.license_upgraded);
            builder.messageResId = R.string.dialog_message_license_upgraded;
            // OK only dismisses, and onDialogClosed still follows through onDismiss.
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
}

package com.melrilix.videoeditor.main.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.melrilix.videoeditor.main.ui.activity.ProLicenseUpgradeActivity;

import app.ui.listener.ExitProCancelClickListener;
import app.ui.listener.ExitProPurchaseClickListener;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * Shown when the user leaves the upgrade page: one more offer of the selected product, with its
 * free trial when it has one. Declining closes the page too.
 */
public class ExitProDialogFragment extends ThinkDialogFragment<ProLicenseUpgradeActivity> {
    private static final String KEY_HAS_FREE_TRIAL = "has_free_trial";
    private static final String KEY_FREE_TRIAL_DAYS = "free_trial_days";
    private static final String KEY_PRICE = "price";

    public static ExitProDialogFragment newInstance(boolean hasFreeTrial, int freeTrialDays, String priceText) {
        ExitProDialogFragment fragment = new ExitProDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_HAS_FREE_TRIAL, hasFreeTrial);
        bundle.putInt(KEY_FREE_TRIAL_DAYS, freeTrialDays);
        bundle.putString(KEY_PRICE, priceText);
        fragment.setArguments(bundle);
        // Back and touches outside do not close it; the user has to pick purchase or cancel.
        fragment.setCancelable(false);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_exit_pro, container, false);
        Bundle arguments = requireArguments();
        String price = arguments.getString(KEY_PRICE);
        TextView offer = view.findViewById(R.id.tv_exit_pro_offer);
        if (arguments.getBoolean(KEY_HAS_FREE_TRIAL)) {
            // The days and the price text fill the trial string, for example 3 days and the price.
            offer.setText(getString(R.string.exit_pro_free_trial, arguments.getInt(KEY_FREE_TRIAL_DAYS), price));
        } else {
            // Without a trial only the price is shown, and the day count is not used.
            offer.setText(price);
        }
        view.findViewById(R.id.tv_exit_pro_purchase).setOnClickListener(new ExitProPurchaseClickListener(this));
        view.findViewById(R.id.tv_exit_pro_cancel).setOnClickListener(new ExitProCancelClickListener(this));
        return view;
    }
}

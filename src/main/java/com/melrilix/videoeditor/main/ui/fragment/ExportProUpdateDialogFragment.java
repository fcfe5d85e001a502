package com.melrilix.videoeditor.main.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.melrilix.videoeditor.main.ui.activity.ProLicenseUpgradeActivity;
import com.melrilix.videoeditor.main.ui.view.CircleProgressBar;

import app.ui.listener.ExportAdCountDownTimer;
import app.ui.listener.ExportProUpdateClickListener;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * Asked before an export that uses pro options (a high resolution or no watermark): upgrade to
 * pro, or close. A ring counts down the ten seconds the offer waits for a sponsor ad.
 */
public class ExportProUpdateDialogFragment extends ThinkDialogFragment<FragmentActivity> {
    public CircleProgressBar mAdLoadingProgress;
    @Nullable
    public ExportProUpdateListener listener;
    @Nullable
    private ExportAdCountDownTimer countDownTimer;

    public interface ExportProUpdateListener {
    }

    public static ExportProUpdateDialogFragment newInstance() {
        return new ExportProUpdateDialogFragment();
    }

    public void setOnProUpdateListener(@Nullable ExportProUpdateListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_export_pro_update, container, false);
        mAdLoadingProgress = view.findViewById(R.id.cpb_export_ad_loading);
        view.findViewById(R.id.iv_export_pro_close).setOnClickListener(new ExportProUpdateClickListener(this));
        // With no host activity the button does nothing and the dialog stays open.
        view.findViewById(R.id.tv_export_pro_upgrade).setOnClickListener(v -> {
            FragmentActivity activity = getHostActivity();
            if (activity != null) {
                ProLicenseUpgradeActivity.start(activity, "export_pro_options");
                dismissSafely(activity);
            }
        });
        // Ten seconds in steps of 100 ms, about a hundred ticks. A timer starts each time the view
        // is created.
        countDownTimer = new ExportAdCountDownTimer(this, 10000, 100);
        countDownTimer.start();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancelled with the view, so it never ticks against a destroyed view.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroyView();
    }
}

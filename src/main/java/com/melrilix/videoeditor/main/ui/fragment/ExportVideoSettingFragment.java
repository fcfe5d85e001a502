/*
 * Shows a bottom-anchored dialog where the user picks an export resolution on a four-tick seek bar
 * and can switch watermark removal on or off, then starts or gates the export. initView loads the
 * saved resolution index, and the seek bar listener and switch update the shared fields
 * mTargetValue, mIsProResolution and mRemoveWatermark. onSaveClicked reads those fields and either
 * opens an upgrade dialog or calls both SDK export entries and dismisses itself. A listener must
 * be set through setOnExportVideoSettingFragmentListener before saving; without one, the save
 * click does nothing.
 */
package com.melrilix.videoeditor.main.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.deluxe.multitrack.api.SdkEntry;
import com.melrilix.videoeditor.main.ui.view.SwitchButton;
import com.warkiz.tickseekbar.TickSeekBar;

import app.support.ThLog;
import app.support.common.tracking.EventTracker;
import app.billing2.ReviewPeriodChecker;
import app.ui.listener.ExportVideoSettingSwitchListener;
import app.prefs.AppPreferences;
import app.startup.ExportFragmentHolder;
import app.startup.ExportProDialogParams;

import java.util.HashMap;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class ExportVideoSettingFragment extends ThinkDialogFragment {
    /**
     * Resolution values assigned from seek bar ticks: progress 0 gives 480, 33 gives 720, 67 gives
     * 1080 and 100 gives 1440.
     */
    private static final int VALUE_1080P = 1080;
    private static final int VALUE_2K = 1440;
    private static final int VALUE_480P = 480;
    private static final int VALUE_720P = 720;
    private static final ThLog gDebug = ThLog.forClass(ExportVideoSettingFragment.class);
    /**
     * Starts at 480, but initView overwrites it from the resource array, so the value passed to
     * export normally reflects the saved preference.
     */
    private int mTargetValue = VALUE_480P;
    /**
     * True for the two upper ticks (1080 and 1440); together with mRemoveWatermark it decides
     * whether saving routes through the upgrade dialog.
     */
    private boolean mIsProResolution;
    /**
     * Set only by the switch callback; export receives its negation as the keep-watermark flag.
     */
    private boolean mRemoveWatermark;

    @Nullable
    private ExportVideoSettingListener mListener;

    public ExportVideoSettingFragment() {
    }

    /**
     * Has no methods; onSaveClicked casts the stored listener to ExportFragmentHolder, so any
     * listener passed in must also be one or the cast throws.
     */
    public interface ExportVideoSettingListener {
    }

    private void initView(View view) {

        // The watermark row is hidden during the review period or when the SDK has no watermark
        // path, but the switch below is still wired up.
        if (ReviewPeriodChecker.getInstance(getHostActivity()).isInReviewPeriod() || TextUtils.isEmpty(BaseSdkEntry.getSdkService().getExportConfig().getWatermarkPath())) {
            view.findViewById(R.id.bkh).setVisibility(View.GONE);
        }

        SwitchButton removeWatermarkSwitch = view.findViewById(R.id.b6w);
        // A fresh instance has mRemoveWatermark false, so the switch starts off.
        removeWatermarkSwitch.setChecked(mRemoveWatermark);
        removeWatermarkSwitch.setOnCheckedChangeListener(new ExportVideoSettingSwitchListener(this));

        TickSeekBar tickSeekBar = view.findViewById(R.id.b98);

        // The saved index picks both the value from the resource array and the tick position; an
        // index outside the array throws on the lookup below.
        int index = AppPreferences.getExportResolution(getHostActivity());
        int[] values = getResources().getIntArray(R.array.l);
        mTargetValue = values[index];
        // Four ticks sit at progress 0, 33, 67 and 100, which are the exact values the listener's
        // switch matches.
        tickSeekBar.setTickCount(4);

        // Example: saved index 2 puts the thumb at 67 and marks the choice as pro, while
        // mTargetValue comes from the array rather than the constants.
        switch (index) {
            case 0:
                tickSeekBar.setProgress(0F);
                mIsProResolution = false;
                break;
            case 1:
                tickSeekBar.setProgress(33F);
                mIsProResolution = false;
                break;
            case 2:
                tickSeekBar.setProgress(67F);
                mIsProResolution = true;
                break;
            case 3:
                tickSeekBar.setProgress(100F);
                mIsProResolution = true;
                break;
        }

        tickSeekBar.setOnSeekChangeListener(new g.w.a.c() {
            @Override
            public void b(TickSeekBar tickSeekBar) {
                // Only the four exact tick values match a case; any other progress leaves the
                // previous resolution and pro flag in place.
                int process = tickSeekBar.getProgress();
                switch (process) {
                    case 0:
                        mTargetValue = VALUE_480P;
                        mIsProResolution = false;
                        EventTracker.getInstance().logEvent("select_export_480P", null);
                        break;
                    case 33:
                        mTargetValue = VALUE_720P;
                        mIsProResolution = false;
                        EventTracker.getInstance().logEvent("select_export_720P", null);
                        break;
                    case 67:
                        mTargetValue = VALUE_1080P;
                        mIsProResolution = true;
                        EventTracker.getInstance().logEvent("select_export_1080P", null);
                        break;
                    case 100:
                        mTargetValue = VALUE_2K;
                        mIsProResolution = true;
                        EventTracker.getInstance().logEvent("select_export_2K", null);
                        break;
                }
            }

            @Override
            public void c(TickSeekBar tickSeekBar) {

            }

            // The other two seek bar callbacks do nothing; only b updates the selection.
            @Override
            public void a(g.w.a.d_2 seekParams) {

            }
        });
        view.findViewById(R.id.bgo).setOnClickListener(this::onSaveClicked);
    }

    public static ExportVideoSettingFragment newInstance() {
        ExportVideoSettingFragment fragment = new ExportVideoSettingFragment();
        return fragment;
    }

    /**
     * Records the switch state used by onSaveClicked and logs the toggle with status "on" or
     * "off".
     */
    public void onRemoveWatermarkToggled(SwitchButton toggleButton, boolean isChecked) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("status", isChecked ? "on" : "off");
        EventTracker.getInstance().logEvent("click_remove_watermark_btn", params);
        mRemoveWatermark = isChecked;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gr, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        FragmentActivity activity = getHostActivity();

        if (dialog != null && activity != null) {
            Window window = dialog.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setWindowAnimations(R.style.gp);
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = getResources().getDisplayMetrics().widthPixels;
            window.setAttributes(params);
        }
    }

    public void onSaveClicked(View view) {
        FragmentActivity activity = getHostActivity();
        // Without a host activity or listener the click is ignored and the dialog stays open.
        if (activity == null || mListener == null) {
            return;
        }

        EventTracker.getInstance().logEvent("click_save_to_gallery", null);

        // Outside the review period, choosing 1080 or 1440 or removing the watermark opens the
        // upgrade dialog. For example, 720 with the watermark kept exports directly. During the
        // review period every choice exports directly.
        if (!ReviewPeriodChecker.getInstance(activity).isInReviewPeriod() && (mIsProResolution || mRemoveWatermark)) {
            // Pro options selected: ask for upgrade before exporting
            ExportFragmentHolder holder = (ExportFragmentHolder) mListener;
            ExportProUpdateDialogFragment fragment = ExportProUpdateDialogFragment.newInstance();
            // The upgrade dialog gets the keep-watermark flag, the chosen resolution and the
            // holder's fragment; this settings dialog is not dismissed on this path.
            fragment.setOnProUpdateListener(new ExportProDialogParams(holder.context, !mRemoveWatermark, mTargetValue, holder.fragment));
            fragment.showSafely((FragmentActivity) holder.context, "FragmentActivity");
        } else {
            ExportFragmentHolder holder = (ExportFragmentHolder) mListener;
            // Both SDK entry points receive the same keep-watermark flag and resolution before
            // this dialog is dismissed.
            BaseSdkEntry.onContinueExport(holder.context, !mRemoveWatermark, mTargetValue);
            SdkEntry.onContinueExport(holder.context, !mRemoveWatermark, mTargetValue);
            dismissSafely(activity);
        }
    }

    public void setOnExportVideoSettingFragmentListener(@Nullable ExportVideoSettingListener listener) {
        mListener = listener;
    }
}

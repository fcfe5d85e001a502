/*
 * Builds the settings screen: a styled status bar, a close button, an upgrade banner hidden during
 * the review period, an export list (resolution and format) and a general list (feedback, privacy
 * policy, about). The tappable items share itemClickListener. A resolution is chosen through
 * ResolutionDialogFragment, which stores the picked index, refreshes export state and calls
 * populateExportOptions on the host to rebuild the export list with the new label.
 */
package com.melrilix.videoeditor.main.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.common.ui.thinklist.ThinkList;
import com.welvelix.common.ui.thinklist.ThinkListItemView;
import com.welvelix.common.ui.thinklist.ThinkListItemViewOperation;
import com.melrilix.videoeditor.common.ui.activity.VMBaseActivity;
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX;

import app.prefs.AppPreferences;
import app.billing2.ReviewPeriodChecker;
import app.ui.event.SettingsBannerClickListener;
import app.ui.event.SettingsCloseListener;
import app.ui.event.SettingsItemClickListener;
import app.support.ThLog;
import lib.common.core.export.ExportHelper;
import app.ui.thinklist.SettingsListAdapter;

import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class SettingsActivity extends VMBaseActivity {
    private static final ThLog logger = ThLog.forClass(SettingsActivity.class);

    public static final int RESOLUTION4K = 0;

    /**
     * Kept as a field so onResume can hide it again.
     */
    public View upgradeView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bp);
        UltimateBarX.statusBar(this)
                .fitWindow(true)
                .colorRes(R.color.a0e)
                .light(true)
                .lvlColorRes(R.color.a0e)
                .apply();
        findViewById(R.id.a7a).setOnClickListener(new SettingsCloseListener(this));
        upgradeView = findViewById(R.id.bkn);
        upgradeView.setOnClickListener(new SettingsBannerClickListener(this));
        if (ReviewPeriodChecker.getInstance(this).isInReviewPeriod()) {
            upgradeView.setVisibility(View.GONE);
        } else {
            upgradeView.setVisibility(View.VISIBLE);
        }

        populateExportOptions();
        ThinkList thinkList = findViewById(R.id.b9m);
        List<ThinkListItemView> itemList = new ArrayList<>();
        // Each item gets a numeric id, a title and a comment line, and all three share
        // itemClickListener.
        ThinkListItemViewOperation feedbackItem = new ThinkListItemViewOperation(this, 513, getString(com.dalrivio.lite.R.string.feedback));
        feedbackItem.setComment(getString(R.string.t8));
        feedbackItem.setThinkItemClickListener(itemClickListener);
        itemList.add(feedbackItem);
        ThinkListItemViewOperation privacyPolicyItem = new ThinkListItemViewOperation(this, 514, getString(com.dalrivio.lite.R.string.privacy_policy));
        privacyPolicyItem.setComment(getString(R.string.a_m));
        privacyPolicyItem.setThinkItemClickListener(itemClickListener);
        itemList.add(privacyPolicyItem);
        ThinkListItemViewOperation aboutItem = new ThinkListItemViewOperation(this, 515, getString(com.dalrivio.lite.R.string.about));
        // The about comment is the app name followed by "v" and a fixed version string.
        aboutItem.setComment(String.format("%s v%s", getString(com.tapjoy.sdk.R.string.app_name), "2.0.71"));
        aboutItem.setThinkItemClickListener(itemClickListener);
        itemList.add(aboutItem);
        thinkList.setAdapter(new SettingsListAdapter(itemList));
    }

    /**
     * Rebuilds the export list from scratch with a new adapter each time, so calling it again
     * after a change shows fresh labels.
     */
    public final void populateExportOptions() {
        List<ThinkListItemView> itemList = new ArrayList<>();
        ThinkListItemViewOperation resolution = new ThinkListItemViewOperation(this, 257, getString(R.string.sk));
        String[] resolutionArray = getResources().getStringArray(R.array.k);
        int currentResolution = AppPreferences.getExportResolution(this);
        // The stored resolution indexes the resolution string array, so it must lie between 0 and
        // the array length minus one.
        resolution.setComment(resolutionArray[currentResolution]);
        resolution.setThinkItemClickListener(itemClickListener);
        itemList.add(resolution);
        ThinkListItemViewOperation format = new ThinkListItemViewOperation(this, 258, getString(R.string.sh));
        // Format is fixed text and gets no click listener.
        format.setComment("MP4");
        itemList.add(format);
        ThinkList thinkList = findViewById(R.id.b9r);
        thinkList.setAdapter(new SettingsListAdapter(itemList));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only hides the banner. Once hidden here, this activity never shows it again.
        if (ReviewPeriodChecker.getInstance(this).isInReviewPeriod()) {
            upgradeView.setVisibility(View.GONE);
        }
    }

    /**
     * Field initializers run during construction, so this listener exists before onCreate and
     * populateExportOptions use it.
     */
    public final ThinkListItemView.OnItemClickListener itemClickListener = new SettingsItemClickListener(this);

    /**
     * Dialog for picking an export resolution from the resolution array, starting at the index
     * given to newInstance.
     */
    public static class ResolutionDialogFragment extends ThinkDialogFragment<SettingsActivity> {
        private static final String CURRENT_RESOLUTION = "current_resolution";

        public static ResolutionDialogFragment newInstance(int currentResolution) {
            ResolutionDialogFragment fragment = new ResolutionDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(CURRENT_RESOLUTION, currentResolution);
            fragment.setArguments(bundle);
            return fragment;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Without a host activity or arguments, an empty dialog is returned and dismissed.
            if (getActivity() == null) {
                return emptyDialogAndDismiss();
            }
            Bundle arguments = getArguments();
            if (arguments == null) {
                return emptyDialogAndDismiss();
            }
            String[] resolutionArray = getResources().getStringArray(R.array.k);
            int currentResolution = arguments.getInt(CURRENT_RESOLUTION);
            FrameLayout customView = new FrameLayout(getActivity());
            final NumberPicker picker = new NumberPicker(getActivity());
            // The range is set before setDisplayedValues, which needs at least max - min + 1
            // labels.
            picker.setMinValue(0);
            picker.setMaxValue(resolutionArray.length - 1);
            picker.setDisplayedValues(resolutionArray);
            picker.setWrapSelectorWheel(false);
            // Blocks focus on the picker's text field, so no keyboard opens and values are picked
            // by scrolling only.
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            // With wrapping off, NumberPicker clamps an out-of-range value to the nearest end.
            picker.setValue(currentResolution);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            picker.setLayoutParams(params);
            customView.addView(picker);
            ThinkDialogFragment.Builder builder = new ThinkDialogFragment.Builder(getActivity());
            builder.title = getString(R.string.sk);
            builder.customView = customView;
            builder.setNegativeButton(com.tapjoy.sdk.R.string.cancel, null);
            builder.setPositiveButton(com.dalrivio.publik.R.string.save, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Stores the picked index under export_resolution, so picking the third label
                    // saves 2.
                    int currentResolution = picker.getValue();
                    Context context = getContext();
                    SharedPreferences.Editor editor = AppPreferences.mainStore.getEditor(context);
                    if (editor != null) {
                        editor.putInt("export_resolution", currentResolution);
                        editor.apply();
                    }
                    // Then refreshes export state and, if the host is still attached, rebuilds its
                    // export list so the new label shows.
                    ExportHelper.refreshExportState(getHostActivity());
                    SettingsActivity activity = getHostActivity();
                    if (activity != null) {
                        activity.populateExportOptions();
                    }
                }
            });
            return builder.build();
        }
    }
}

/*
 * Builds a version-update dialog from a VersionInfo kept in the fragment arguments and carries out
 * the user's choice. newInstance and buildArguments store the info and set cancelability.
 * onCreateView reads the info back, inflates the layout, optionally loads a header image, wires
 * the update, not-now and skip buttons, hides negative buttons by controller rules, and fills the
 * title and description list. The update button opens a URL or market listing, or starts a Play
 * in-app update check through the shared UpdateByGpController. Skip records the skipped version
 * code and clears the downloaded APK. Each button ends by dismissing the dialog.
 */
package com.welvelix.common.appupdate;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

import app.support.ThLog;
import app.appupdate.ActivityUpdateTarget;
import app.appupdate.AppUpdateSuccessListener;
import app.appupdate.UpdateByGpController;
import app.fgservice.DeviceUtils;
import app.platform.data.metrics.AdAnalytics;

import com.welvelix.common.ui.MarketHost;
import com.welvelix.common.ui.R;
import com.welvelix.common.ui.dialog.ThinkDialogFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * A dialog fragment that can be used to show version changes.
 */
public class UpdateDialogFragment extends ThinkDialogFragment {

    /**
     * Threshold compared with DeviceUtils.getScreenHeight; the header image is shown only when the
     * height is at least this value.
     */
    private static final int MAX_SPACE_NEEDED = 500;
    private static final String KEY_VERSION_INFO = "versionInfo";

    public static Bundle buildArguments(UpdateController.VersionInfo versionInfo) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_VERSION_INFO, versionInfo);

        return args;
    }

    /**
     * Returns false while the fragment has no activity, which keeps the image hidden.
     */
    private boolean isScreenHeightEnough() {
        Activity activity = getActivity();

        return activity != null && DeviceUtils.getScreenHeight(activity) >= MAX_SPACE_NEEDED;
    }

    /**
     * Cancelability by case: backKeyExitEnabled true and not forced stays cancelable;
     * backKeyExitEnabled true and forced is not cancelable; backKeyExitEnabled false is never
     * cancelable.
     */
    public static UpdateDialogFragment newInstance(final UpdateController.VersionInfo versionInfo) {
        UpdateDialogFragment fragment = new UpdateDialogFragment();
        fragment.setArguments(buildArguments(versionInfo));
        if (versionInfo.backKeyExitEnabled) {
            if (UpdateController.getInstance().isForceUpdate(versionInfo)) {
                fragment.setCancelable(false);
            }
        } else {
            fragment.setCancelable(false);
        }
        return fragment;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The view can be absent before onCreateView runs or after it is destroyed, so there is
        // nothing to update.
        View rootView = getView();
        if (rootView == null) {
            return;
        }
        ImageView indicateImage = rootView.findViewById(R.id.iv_indicate_image);
        // On each configuration change the image visibility follows the screen height alone.
        if (!isScreenHeightEnough()) {
            indicateImage.setVisibility(View.GONE);
        } else {
            indicateImage.setVisibility(View.VISIBLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // Each guard below returns an empty placeholder View rather than null, so the dialog still
        // gets a content view.
        Bundle arguments = getArguments();
        if (arguments == null) {
            return new View(getContext());
        }

        if (getActivity() == null) {
            return new View(getContext());
        }

        final UpdateController.VersionInfo versionInfo = arguments.getParcelable(KEY_VERSION_INFO);
        if (versionInfo == null) {
            return new View(getContext());
        }

        View rootView = View.inflate(getActivity(), R.layout.dialog_update, null);

        ImageView indicateImage = rootView.findViewById(R.id.iv_indicate_image);
        // The image is set up only when a URL is present and the screen is tall enough; otherwise
        // the layout defaults stand.
        if (!TextUtils.isEmpty(versionInfo.imageUrl) && isScreenHeightEnough()) {
            indicateImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ViewGroup.MarginLayoutParams mlp = ((ViewGroup.MarginLayoutParams)indicateImage.getLayoutParams());
            Activity activity = getActivity();
            Objects.requireNonNull(activity);
            // Bottom margin of 5 dp, converted to pixels for this activity's display.
            mlp.setMargins(0,0,0, AdAnalytics.dpToPx(activity,5F));
            // Margins changed through the layout params take effect only after a new layout pass.
            indicateImage.requestLayout();
            UpdateController controller = UpdateController.getInstance();
            // The image is only loaded once the controller has been initialized
            if (controller.updateListener != null) {
                Glide.with(indicateImage.getContext()).load(versionInfo.imageUrl).into(indicateImage);
            }
        }

        Button positiveButton = rootView.findViewById(R.id.btn_positive);
        positiveButton.setText(R.string.update);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdateController controller = UpdateController.getInstance();
                Fragment fragment = UpdateDialogFragment.this;
                UpdateController.VersionInfo info = versionInfo;
                // The check runs before any dismiss, so an uninitialized controller throws and
                // leaves the dialog open.
                if (controller.updateListener == null) {
                    throw new IllegalStateException("Not inited");
                }
                if (info != null && fragment != null) {
                    Activity activity = fragment.getActivity();
                    if (activity != null) {
                        UpdateController.UpdateMode updateMode = info.updateMode;
                        // OpenUrl with a URL first tries MarketHost.tryStartMarket and falls back
                        // to a plain VIEW intent only if that returns false. With no URL, it opens
                        // the market page for this app's own package name.
                        if (updateMode == UpdateController.UpdateMode.OpenUrl) {
                            if (!TextUtils.isEmpty(info.openUrl)) {
                                if (!MarketHost.tryStartMarket(activity, info.openUrl, true)) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.openUrl));
                                    // NEW_TASK lets the browser or market app start in its own
                                    // task.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    try {
                                        fragment.getActivity().startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                        UpdateController.logger.error("Exception when open url", e);
                                    }
                                }
                            } else {
                                MarketHost.openMarket(activity, activity.getApplicationContext().getPackageName(), null, null,
                                        null, true);
                            }
                        } else if (updateMode == UpdateController.UpdateMode.InAppUpdate) {
                            // Lazily creates the shared controller; the second null check inside
                            // the class lock stops two threads from each creating an instance.
                            if (UpdateByGpController.instance == null) {
                                synchronized (UpdateByGpController.class) {
                                    if (UpdateByGpController.instance == null) {
                                        UpdateByGpController.instance = new UpdateByGpController();
                                    }
                                }
                            }
                            UpdateByGpController gpController = UpdateByGpController.instance;
                            // The foreground flag reaches AppUpdateSuccessListener as its
                            // immediate-update argument.
                            boolean immediateUpdate = info.isUpdateByGpForeground;
                            ActivityUpdateTarget updateTarget = new ActivityUpdateTarget(controller, activity);
                            ThLog gpLogger = UpdateByGpController.logger;
                            gpLogger.debug("checkAvailableUpdate");
                            // A finishing activity skips the update check entirely.
                            if (activity.isFinishing()) {
                                gpLogger.error("checkAvailableUpdate fail: activity is null or isFinishing, return.", null);
                            } else {
                                // Activity reference, target and app update manager are written
                                // onto the shared controller, replacing any values left by an
                                // earlier click.
                                WeakReference<Activity> activityRef = gpController.activityRef = new WeakReference<>(activity);
                                gpController.target = updateTarget;
                                Task<AppUpdateInfo> updateInfoResult =
                                        (gpController.appUpdateManager = AppUpdateManagerFactory.create(activityRef.get())).getAppUpdateInfo();
                                AppUpdateSuccessListener successListener = new AppUpdateSuccessListener(gpController, immediateUpdate);
                                // The listener receives the AppUpdateInfo on the main thread once
                                // the Play task succeeds.
                                updateInfoResult.addOnSuccessListener(TaskExecutors.MAIN_THREAD, successListener);
                            }
                        }
                    }
                }
                // Dismisses right after starting the chosen flow, whichever update mode applied.
                dismiss();
            }
        });

        TextView notNowButton = rootView.findViewById(R.id.btn_not_now);
        notNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        final TextView skipButton = rootView.findViewById(R.id.btn_skip);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdateController controller = UpdateController.getInstance();
                Fragment fragment = UpdateDialogFragment.this;
                UpdateController.VersionInfo info = versionInfo;
                ThLog logger = UpdateController.logger;
                logger.info("User clicked skip button");
                if (fragment != null && fragment.getActivity() != null) {
                    Context applicationContext = fragment.getActivity().getApplicationContext();
                    // Only a skippable version is recorded: its versionCode is stored under
                    // "SkippedLatestVersionCode" and the downloaded APK is cleared; otherwise only
                    // a log line is written.
                    if (controller.isSkippable(info)) {
                        logger.info("Version is skippable, reset update info and delete downloaded file");
                        controller.prefs.putLong(applicationContext, "SkippedLatestVersionCode", info.versionCode);
                        UpdateController.clearDownloadedApk(applicationContext, controller.prefs);
                    } else {
                        logger.info("Version is not skippable, do nothing");
                    }
                } else {
                    logger.error("dialogFragment or activity is null", null);
                }
                dismiss();
            }
        });

        // A forced update hides the whole negative row, both not-now and skip. A non-forced but
        // non-skippable version hides only skip.
        if (UpdateController.getInstance().isForceUpdate(versionInfo)) {
            rootView.findViewById(R.id.ll_negative_buttons).setVisibility(View.GONE);
        } else if (!UpdateController.getInstance().isSkippable(versionInfo)) {
            skipButton.setVisibility(View.GONE);
        }

        TextView titleTextView = rootView.findViewById(R.id.tv_title);
        // With no title, the title falls back to a formatted string that includes versionName.
        if (TextUtils.isEmpty(versionInfo.title)) {
            titleTextView.setText(getString(R.string.update_title_with_version, versionInfo.versionName));
        } else {
            titleTextView.setText(versionInfo.title);
        }

        ListView listView = rootView.findViewById(R.id.lv_update);
        // Each description becomes a one-entry map under "ItemMessage", bound to the item text
        // view. A null or empty array hides the list.
        if (versionInfo.descriptions != null && versionInfo.descriptions.length > 0) {
            String[] from = {"ItemMessage"};
            int[] to = {R.id.tv_list_item_update_content};

            ArrayList<Map<String, String>> list = new ArrayList<>();
            for (String description : versionInfo.descriptions) {
                HashMap<String, String> message = new HashMap<>();
                message.put(from[0], description);
                list.add(message);
            }
            SimpleAdapter adapter = new SimpleAdapter(getActivity(), list, R.layout.dialog_update_item, from, to);
            adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
                @Override
                public boolean setViewValue(View view, Object data, String textRepresentation) {
                    // Returning false hands null values back to SimpleAdapter's default binding;
                    // returning true for other view ids leaves them unbound.
                    if (data == null) {
                        return false;
                    }
                    if (view.getId() == R.id.tv_list_item_update_content) {
                        ((TextView) view).setText((String) data);
                    }
                    return true;
                }
            });

            listView.setAdapter(adapter);
        } else {
            listView.setVisibility(View.GONE);
        }

        return rootView;
    }
}

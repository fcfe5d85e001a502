/*
 * Requests a set of runtime permissions and reports the outcome through a local broadcast.
 * onCreate reads the permissions and a title string resource, and finishes at once with success if
 * all are already held. Otherwise it sets up either a title bar or a transparent look, then shows
 * a rationale dialog or requests directly. requestRuntimePermissions opens the app's settings page
 * if any group is marked always-denied, and asks the system otherwise. Both paths come back under
 * request code 11145, in onActivityResult or onRequestPermissionsResult. finishWithResult
 * broadcasts the granted and denied lists, clears the always-denied flags on success and finishes.
 */
package com.welvelix.common.runtimepermissionguide.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welvelix.common.permissionguide.R;
import com.welvelix.common.ui.activity.ThemedBaseActivity;
import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.common.ui.view.TitleBar;

import app.support.core.AppLogger;
import app.support.core.permission.config.PermissionGuideConfig;
import app.support.core.permission.config.PermissionGuidePrefs;
import app.support.core.permission.model.PermissionGroup;
import app.support.core.permission.ui.BackButtonListener;
import app.support.core.permission.ui.PermissionRecheckRunnable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RuntimePermissionRequestActivity extends ThemedBaseActivity {

    public static final AppLogger logger = AppLogger.forClass(RuntimePermissionRequestActivity.class);

    public String[] permissions;
    /**
     * These lists are filled only from system grant results or the all-granted shortcut; the
     * settings path leaves both empty.
     */
    public List<String> grantedPermissions;
    public List<String> deniedPermissions;
    @StringRes
    public int fromActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        permissions = intent.getStringArrayExtra(KEY_PERMISSION_GROUPS);
        fromActivity = intent.getIntExtra(KEY_FROM_ACTIVITY, 0);

        if (permissions == null) {
            return;
        }

        grantedPermissions = new ArrayList<>();
        deniedPermissions = new ArrayList<>();
        // make sure we have not already been granted permissions
        boolean allGranted = true;
        // The check stops at the first missing permission. Only when every one is held does the
        // activity skip all UI and report success.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        if (allGranted) {
            grantedPermissions.addAll(Arrays.asList(permissions));
            finishWithResult(true);
            return;
        }

        // The theme is set before setContentView so the layout inflates with it.
        boolean transparentMode = intent.getBooleanExtra("transparent_mode", false);
        if (!transparentMode) {
            setTheme(R.style.RuntimePermissionGuideTheme_Light);
        }

        setContentView(R.layout.activity_runtime_permission);

        // A value of 0 means no colour was passed, and the layout background is kept.
        int bgColor = intent.getIntExtra("background_color", 0);
        if (bgColor != 0) {
            View contentView = findViewById(R.id.content);
            contentView.setBackgroundColor(bgColor);
        }

        if (!transparentMode) {
            List<TitleBar.TitleButtonInfo> buttonInfoList = new ArrayList<>();
            TitleBar titleBar = findViewById(R.id.title_bar);

            TitleBar.Configurer configure = titleBar.getConfigure();
            configure.setTitle(TitleBar.TitleMode.View, titleBar.getContext().getString(fromActivity));

            configure.setLeftButton(new BackButtonListener(RuntimePermissionRequestActivity.this));
            titleBar.buttonItems = buttonInfoList;
            titleBar.elevation = 0f;
            configure.build();
        } else {
            findViewById(R.id.title_bar).setVisibility(View.GONE);
            View contentView = findViewById(R.id.content);
            contentView.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        }

        // 显示请求权限框之前先告知用户权限的作用
        boolean showRationale = getIntent().getBooleanExtra(KEY_SHOW_SUGGESTION_DIALOG, true);

        // The dialog is shown by default when the extra is absent. It is not cancelable, so the
        // user must press grant or cancel.
        if (showRationale) {
            SuggestGrantRuntimePermissionDialogFragment dialogFragment = SuggestGrantRuntimePermissionDialogFragment.newInstance(fromActivity);
            dialogFragment.setCancelable(false);
            dialogFragment.showSafely(this, "SuggestGrantRuntimePermissionDialogFragment");
        } else {
            requestRuntimePermissions();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from settings gives no per-permission results, so each permission is checked
        // again directly. The lists stay empty, and only the boolean reflects the outcome.
        if (requestCode == 11145) {
            boolean hasAllPermissions = true;
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    hasAllPermissions = false;
                    break;
                }
            }
            finishWithResult(hasAllPermissions);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        logger.debug("==> onRequestPermissionsResult");
        if (requestCode == 11145) {
            // The grantResults indexes match the permissions parameter, which hides the field of
            // the same name here.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    grantedPermissions.add(permissions[i]);
                } else {
                    deniedPermissions.add(permissions[i]);
                }
            }

            // An empty grantResults counts as failure even though nothing was denied; Android
            // returns empty arrays when a request is interrupted.
            if (grantResults.length > 0 && (deniedPermissions == null || deniedPermissions.isEmpty())) {
                logger.debug("All perms granted");
                finishWithResult(true);
            } else {
                for (String permission : deniedPermissions) {
                    // When Android reports no rationale should be shown after a denial, the user
                    // chose not to be asked again. The group is then flagged always-denied, so the
                    // next request goes to settings instead.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        logger.debug("Perms denied");
                    } else {
                        logger.debug("Choose Don't Ask Again");
                        PermissionGroup permissionGroup = PermissionGuideConfig.findPermissionGroup(permission);
                        PermissionGuidePrefs.setAlwaysDenied(this, permissionGroup, true);
                    }

                }
                finishWithResult(false);
            }
        }
    }

    public final void requestRuntimePermissions() {
        boolean hasAlwaysDeniedPermissionGroup = false;
        for (String permission : permissions) {
            PermissionGroup permissionGroup = PermissionGuideConfig.findPermissionGroup(permission);
            // The flag is read from the choose_always_denied_ key plus the group id. One flagged
            // group is enough to send all the permissions through settings.
            if (PermissionGuidePrefs.prefs.getBoolean(this, "choose_always_denied_" + permissionGroup.id, false)) {
                hasAlwaysDeniedPermissionGroup = true;
                break;
            }
        }

        if (hasAlwaysDeniedPermissionGroup) {
            Intent appDetailIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getPackageName(), null));
            appDetailIntent.addCategory(Intent.CATEGORY_DEFAULT);
            // The return from settings is handled in onActivityResult under the same request code.
            startActivityForResult(appDetailIntent, 11145);

            List<PermissionGroup> permissionGroups = new ArrayList<>();
            for (String permission : permissions) {
                permissionGroups.add(PermissionGuideConfig.findPermissionGroup(permission));
            }

            // Check the permissions again after a delay
            Handler handler = new Handler();
            // The Handler is created on the calling thread's looper, the UI thread here, and the
            // recheck runs on it 500 ms later while settings may still be open.
            handler.postDelayed(new PermissionRecheckRunnable(this, permissionGroups), 500);
        } else {
            ActivityCompat.requestPermissions(this, permissions, 11145);
        }
    }

    /**
     * @param result 权限授予结果，TRUE为授权成功，FALSE为授权失败
     */
    public final void finishWithResult(boolean result) {

        // Receivers get the lists and the result before the flags are cleared and the activity
        // finishes.
        sendBroadcast(grantedPermissions, deniedPermissions, result);
        if (result) {
            // 若本次授权成功,则将已授权成功的权限组清零,下次授权该权限组可以再次引导至应用管理界面授权
            for (String permission : permissions) {
                PermissionGroup permissionGroup = PermissionGuideConfig.findPermissionGroup(permission);
                PermissionGuidePrefs.setAlwaysDenied(this, permissionGroup, false);
            }
        }

        finish();
    }

    private static final String KEY_PERMISSION_GROUPS = "key_permission_groups";
    private static final String KEY_FROM_ACTIVITY = "key_from_activity";
    private static final String KEY_SHOW_SUGGESTION_DIALOG = "show_suggestion_dialog";

    private void sendBroadcast(List<String> grantedRuntimePermission,
                               List<String> deniedRuntimePermission,
                               boolean allPermissionGranted) {

        // The action is the package name plus .RUNTIME_PERMISSION_RESULT, sent through
        // LocalBroadcastManager, so only receivers registered in this process get it. The casts
        // need ArrayList instances, which the lists created in onCreate are.
        Intent intent = new Intent(getPackageName() + ".RUNTIME_PERMISSION_RESULT");
        intent.setPackage(getPackageName());
        intent.putStringArrayListExtra("granted_runtime_permission", (ArrayList<String>) grantedRuntimePermission);
        intent.putStringArrayListExtra("denied_runtime_permission", (ArrayList<String>) deniedRuntimePermission);
        intent.putExtra("permission_request_result", allPermissionGranted);

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    public static class SuggestGrantRuntimePermissionDialogFragment extends ThinkDialogFragment<RuntimePermissionRequestActivity> {

        private static final String ARG_KEY_TITLE = "arg_key_title";

        public static SuggestGrantRuntimePermissionDialogFragment newInstance(@StringRes int fromActivity) {
            SuggestGrantRuntimePermissionDialogFragment fragment = new SuggestGrantRuntimePermissionDialogFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_KEY_TITLE, fromActivity);
            fragment.setArguments(args);
            return fragment;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The id passed to newInstance is read back from the arguments and put into the
            // rationale text.
            int titleStringID = getArguments().getInt(ARG_KEY_TITLE);

            ThinkDialogFragment.Builder builder = new ThinkDialogFragment.Builder(getActivity());
            builder.setTitle2(R.string.grant_permission);

            String content = getString(R.string.rationale_runtime_permission, getString(titleStringID));
            builder.message = content;

            builder.setPositiveButton(R.string.grant, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Both buttons do nothing once the host is finishing. Grant starts the
                    // permission request, while cancel closes the dialog and reports failure.
                    RuntimePermissionRequestActivity activity = (RuntimePermissionRequestActivity) getHostActivity();
                    if (activity.isFinishing()) {
                        return;
                    }
                    activity.requestRuntimePermissions();
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    RuntimePermissionRequestActivity activity = (RuntimePermissionRequestActivity) getHostActivity();
                    if (activity.isFinishing()) {
                        return;
                    }
                    activity.dismissDialogFragmentSafely("SuggestGrantRuntimePermissionDialogFragment");
                    activity.finishWithResult(false);
                }
            });
            return builder.build();
        }
    }

}

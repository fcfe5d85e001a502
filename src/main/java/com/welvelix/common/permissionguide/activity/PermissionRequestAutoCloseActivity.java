/*
 * Opens a system settings screen for one permission, named by a string extra, and polls every 100
 * ms until that permission is granted, then starts this activity again. The constructor builds a
 * map from permission key to checker supplier, and onCreate picks the checker for the key and
 * throws on unknown keys. The first onResume opens settings and marks the checker as jumped. Any
 * later onResume finishes the activity, whether or not the permission was granted.
 */
package com.welvelix.common.permissionguide.activity;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;

import androidx.annotation.CallSuper;
import androidx.annotation.RequiresApi;
import androidx.core.util.Supplier;

import com.welvelix.common.permissionguide.R;
import com.welvelix.common.ui.activity.ThemedBaseActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.core.base.permission.checker.CloseOnClickListener;
import app.core.base.permission.checker.FloatWindowCheckerSupplier;
import app.core.base.permission.checker.ManageAllFilesCheckerSupplier;
import app.core.base.permission.checker.NotificationCheckerSupplier;
import app.core.base.permission.checker.UsageStatsCheckerSupplier;
import app.mvp.presenter.Presenter;
import app.core.base.support.EventTracker;

/**
 * 用于透明 activity 权限引导时，权限开启后自动返回的 Activity。
 */
public class PermissionRequestAutoCloseActivity extends ThemedBaseActivity<Presenter> implements Runnable {
    /**
     * Main-thread handler that runs the polling loop. onDestroy clears it so the loop does not
     * outlive the activity.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public String permission;
    /**
     * Keys match the permission extra. The map is read-only after construction, and its key set
     * depends on the API level.
     */
    public final Map<String, Supplier<PermissionChecker>> checkers;
    public PermissionChecker checker;

    public PermissionRequestAutoCloseActivity() {
        // usage_stats and float_window are always registered. manage_all_file is registered only
        // from API 30 and enable_notification only from API 24. So on API 29 a manage_all_file
        // request reaches the exception in onCreate.
        Map<String, Supplier<PermissionChecker>> checkers = new HashMap<>();
        checkers.put("usage_stats", new UsageStatsCheckerSupplier(this));
        checkers.put("float_window", new FloatWindowCheckerSupplier(this));

        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.R) {
            checkers.put("manage_all_file", new ManageAllFilesCheckerSupplier(this));
        }
        if (sdkInt >= Build.VERSION_CODES.N) {
            checkers.put("enable_notification", new NotificationCheckerSupplier(this));
        }
        this.checkers = Collections.unmodifiableMap(checkers);
    }

    /**
     * Starts the screen for a result, so the caller's onActivityResult gets requestCode when it
     * finishes. permission must be one of the keys registered in the constructor.
     */
    public static void launch(Activity ctx, String permission, int requestCode) {
        Intent intent = new Intent(ctx, PermissionRequestAutoCloseActivity.class);
        intent.putExtra("aola:permission", permission);
        ctx.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_permission_listen);
        findViewById(R.id.root).setOnClickListener(new CloseOnClickListener(this));

        Intent intent = getIntent();
        // A missing extra gives a null key. The wrapped HashMap returns null for it, so that case
        // also takes the exception path below.
        permission = intent.getStringExtra("aola:permission");

        Supplier<PermissionChecker> supplier = checkers.get(permission);
        if (supplier == null) {
            throw new RuntimeException(String.format("permission[%s] is not support", permission));
        }

        // There is one checker per activity instance, and its jumped flag carries state across
        // resumes.
        checker = supplier.get();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending poll so run does not fire after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // jumped is set by the first openSettings, so a later resume finishes this screen instead
        // of opening settings a second time.
        if (checker.jumped) {
            finish();
            return;
        }

        try {
            // Opens settings and starts polling 100 ms later. If opening throws, the failure is
            // logged with the permission key and the screen closes.
            checker.openSettings();
            handler.postDelayed(this, 100);
        } catch (Exception e) {
            EventTracker eventTracker = EventTracker.getInstance();
            Map<String, Object> properties = new HashMap<>();
            properties.put("permission", permission);
            eventTracker.logEvent("jump_to_permission_auto_close_failed", properties);
            finish();
        }
    }

    @Override
    public void run() {
        // Runs on the main handler every 100 ms while the permission is missing. Once it is
        // granted, it starts this activity class with the same extra instead of re-posting, which
        // ends the loop.
        if (checker.isGranted()) {
            // 跳回自己,然后再退出
            Intent intent = new Intent(this, PermissionRequestAutoCloseActivity.class);
            intent.putExtra("aola:permission", permission);
            startActivity(intent);
        } else {
            handler.postDelayed(this, 100);
        }
    }

    public abstract static class PermissionChecker {

        /**
         * False until openSettings runs. onResume reads it to tell the first resume from a later
         * one.
         */
        public boolean jumped = false;

        public abstract boolean isGranted();

        /**
         * Subclasses must call super first, so jumped is true even if their own startActivity then
         * throws.
         */
        @CallSuper
        public void openSettings() throws Exception {
            jumped = true;
        }
    }

    public final class FloatWindowChecker extends PermissionChecker {
        public final AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);

        @Override
        public boolean isGranted() {
            int checkOpNoThrow;

            // API 29 and up use the unsafe variant of the call. Both check the overlay op for this
            // uid and package without throwing, and only a result of 0 counts as granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                checkOpNoThrow = appOpsManager.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), getPackageName());
            } else {
                checkOpNoThrow = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), getPackageName());
            }
            return checkOpNoThrow == 0;
        }

        @Override
        public void openSettings() throws Exception {
            super.openSettings();
            // Opens the overlay permission page for this package, then starts the common guide at
            // index 4.
            Uri uri = Uri.parse("package:" + getPackageName());
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri);
            startActivity(intent);
            CommonGuideDialogActivity.startWithIndex(PermissionRequestAutoCloseActivity.this, 4);
        }
    }

    public final class UsageStatsChecker extends PermissionChecker {
        public final AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);

        @Override
        public boolean isGranted() {
            int flag;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                flag = appOpsManager.unsafeCheckOp(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                        getPackageName());
            } else {
                flag = appOpsManager.checkOp(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                        getPackageName());
            }
            // Only MODE_ALLOWED counts; any other mode is reported as not granted.
            return flag == AppOpsManager.MODE_ALLOWED;
        }

        @Override
        public void openSettings() throws Exception {
            super.openSettings();
            Intent intent;
            // The first attempt names this package. If starting it throws, the same action is
            // retried without data.
            try {
                intent = new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            } catch (Exception e) {
                intent = new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
                startActivity(intent);
            }
            CommonGuideDialogActivity.startWithIndex(PermissionRequestAutoCloseActivity.this, 4);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public final class NotificationChecker extends PermissionChecker {

        @Override
        public boolean isGranted() {
            // Needs API 24, which matches the guard that registers this checker.
            NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            return manager.areNotificationsEnabled();
        }

        @Override
        public void openSettings() throws Exception {
            super.openSettings();
            int currentApiVersion = Build.VERSION.SDK_INT;
            // From API 26 the per-app notification page is tried with the package extra, falling
            // back to the app details page if that start throws. Below API 26 the app details page
            // is opened directly.
            if (currentApiVersion >= Build.VERSION_CODES.O) {
                try {
                    Intent intent = new Intent();
                    // 这种方案适用于 API 大于等于 26
                    intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                    startActivity(intent);
                } catch (Exception e) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(intent);
                }
            } else {
                Intent intent = new Intent();
                // 小于 API 26 的，就只能使用普通方式实现
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.R)
    public final class ManageAllFilesChecker extends PermissionChecker {

        @Override
        public boolean isGranted() {
            // Reachable only from API 30, which matches the guard that registers this checker.
            return Environment.isExternalStorageManager();
        }

        @Override
        public void openSettings() throws Exception {
            super.openSettings();
            // Opens the all-files access page for this package, then starts the common guide at
            // index 4.
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
            Uri uri = Uri.parse("package:" + getPackageName());
            intent.setData(uri);
            startActivity(intent);
            CommonGuideDialogActivity.startWithIndex(PermissionRequestAutoCloseActivity.this, 4);
        }
    }
}

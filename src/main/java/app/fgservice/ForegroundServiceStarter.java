/*
 * Starts services despite the platform's background-start limits. startServiceInternal uses plain
 * startService before API 26, with notification-listener access, or while the resident service
 * class runs in the foreground; foreground requests and the resident-service fallback go through
 * startForegroundDirectly. That method runs StartForegroundRunnable at once when
 * canStartInForeground allows, or else fires the intent by exact alarm, keeps a StartListener in
 * pendingStarts under a random token and posts a StartTimeoutRunnable on its own HandlerThread.
 * ForegroundServiceConnection, once connected, rechecks canStartInForeground before starting and
 * promoting the service, then unbinds. startServiceInternal wraps the caller's StartResultCallback
 * in OnceResultCallback.
 */
package app.fgservice;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.welvelix.common.util.ForegroundService;

import app.core.support.AppLog;
import app.support.ErrorHandler;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 在后台启动限制下启动服务（包括前台服务）
 */
public class ForegroundServiceStarter {

    public static final AppLog LOG = new AppLog(ForegroundServiceStarter.class.getSimpleName());
    /**
     * Runs on the ServiceStarter-Thread created in the constructor; start timeouts are posted
     * here, off the caller's thread.
     */
    public final Handler handler;
    /**
     * Holds only the application context (see constructor), so this static reference does not keep
     * an activity alive.
     */
    @SuppressLint("StaticFieldLeak")
    public static volatile ForegroundServiceStarter instance;

    public final Context context;
    public final ActivityManager activityManager;
    /**
     * Thread-safe map from the token stored in the intent's fgs:start_token extra to the listener
     * for that exact-alarm start.
     */
    public final Map<String, ForegroundServiceConnection.StartListener> pendingStarts = new ConcurrentHashMap<>();
    /**
     * Resident foreground service class; while null, background starts on API 26+ can succeed only
     * through the notification-access route.
     */
    public Class<? extends ForegroundService> serviceClass;

    /**
     * Keeps the application context rather than the one passed in, and starts the HandlerThread
     * whose looper backs handler.
     */
    public ForegroundServiceStarter(Context context) {
        this.context = context.getApplicationContext();
        activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
        HandlerThread fsThread = new HandlerThread("ServiceStarter-Thread");
        fsThread.start();
        handler = new Handler(fsThread.getLooper());
    }

    /**
     * Returns false instead of throwing when the platform rejects the start with
     * IllegalStateException, as for background starts on API 26+, after logging and reporting it;
     * other exceptions propagate.
     */
    public static boolean startServiceSafely(Context context, Intent intent) {
        try {
            context.startService(intent);
            return true;
        } catch (IllegalStateException e) {
            LOG.error(null, e);
            ErrorHandler.getInstance().handleException(e);
        }
        return false;
    }

    /**
     * The context is used only by the call that creates the instance; later calls ignore it.
     */
    public static ForegroundServiceStarter getInstance(Context context) {
        if (instance == null) {
            synchronized (ForegroundServiceStarter.class) {
                if (instance == null) instance = new ForegroundServiceStarter(context);
            }
        }
        return instance;
    }

    /**
     * 是否可以直接启动前台服务
     */
    public final boolean canStartInForeground() {
        // Any one condition suffices, checked in order with short-circuit: below API 31, targetSdk
        // below 31, overlay permission, battery-optimization exemption, or a visible activity.
        // E.g. on API 33 with targetSdk 33 and no overlay permission, the result rests on the last
        // two.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                || context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.S // 如果targetSdk小于12，则始终可以启动
                || Settings.canDrawOverlays(context) // 悬浮窗权限
                || ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isIgnoringBatteryOptimizations(context.getPackageName()) // 电池优化权限
                || DeviceUtils.isAnyActivityVisible(true);
    }

    /**
     * Starts at once when allowed; otherwise needs SCHEDULE_EXACT_ALARM granted and
     * canScheduleExactAlarms true to fire a foreground-service PendingIntent 100 ms later; with
     * neither, the callback gets false at once.
     */
    @SuppressLint("MissingPermission")
    public final void startForegroundDirectly(@NonNull Intent intent, @NonNull StartResultCallback callback) {
        StartForegroundRunnable r = new StartForegroundRunnable(this, intent, callback);
        if (canStartInForeground()) {
            LOG.debug("==> doStartForegroundService, bind foreground service directly");
            r.run();
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (context.checkSelfPermission(Manifest.permission.SCHEDULE_EXACT_ALARM) == PackageManager.PERMISSION_GRANTED
                && alarmManager.canScheduleExactAlarms()) {
            LOG.debug("==> doStartForegroundService, use exact alarm to start");
            // Request code 0 with FLAG_UPDATE_CURRENT means a second attempt for an equal intent
            // reuses the same PendingIntent and overwrites its token extra.
            String startToken = UUID.randomUUID().toString();
            intent.putExtra("fgs:start_token", startToken);
            // RTC is wall-clock time; the AllowWhileIdle variant lets the alarm fire while the
            // device is idle.
            alarmManager.setExactAndAllowWhileIdle(
                    AlarmManager.RTC,
                    System.currentTimeMillis() + 100,
                    PendingIntent.getForegroundService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            // Posted ten seconds out on the starter thread, carrying the same token, intent and
            // callback.
            handler.postDelayed(new StartTimeoutRunnable(this, startToken, intent, callback), 10000);
            // key是startToken，value是对应的回调
            pendingStarts.put(startToken, new ForegroundServiceConnection.StartListener() {
                @Override
                public void onSuccess() {
                    // r was built with this same intent object, so removing the extra here makes r
                    // start it without the token.
                    intent.removeExtra("fgs:start_token");
                    r.run();
                }
                @Override
                public void onFailure() {
                    // Failure only reports false; no direct start is attempted.
                    callback.onResult(false);
                }
            });
        }
        else {
            LOG.debug("no permission, start may crash, so return failed");
            callback.onResult(false);
        }
    }

    /**
     * @param callback   could be null
     */
    @SuppressLint("MissingPermission")
    public final void startServiceInternal(Intent intent, boolean isForeground, @Nullable StartResultCallback callback) {
        // Tries in order: plain start below API 26; startForegroundDirectly for foreground
        // requests; then, for background requests, notification-listener access, a running
        // foreground resident service, and finally starting the resident service first.
        LOG.debug("==> startService, isForeground: " + isForeground);
        // Every route below reports through this wrapper rather than the raw, possibly null,
        // callback.
        OnceResultCallback onceResultCallback = new OnceResultCallback(callback);
        // Before API 26 there are no background start limits, so isForeground is ignored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            onceResultCallback.onResult(startServiceSafely(context, intent));
            return;
        }
        if (isForeground) {
            startForegroundDirectly(intent, onceResultCallback);
            return;
        }
        Class<? extends ForegroundService> rcls = serviceClass;
        String pkg = context.getPackageName();
        LOG.debug("==> doStartBackgroundService " + intent);
        final boolean hasNotificationAccess;
        // Having this package among the enabled notification listeners is treated as enough to
        // start from background.
        hasNotificationAccess = NotificationManagerCompat.getEnabledListenerPackages(context).contains(pkg);
        if (hasNotificationAccess) {
            LOG.debug("==> doStartBackgroundService, Has notification access permission already");
            onceResultCallback.onResult(startServiceSafely(context, intent));
            return;
        }

        boolean isResidServiceRunning = false;
        if (rcls != null) {
            // Integer.MAX_VALUE asks for every service the platform reports; on API 26+ that is
            // only this app's own. A match needs both the foreground flag and the class name of
            // rcls.
            for (ActivityManager.RunningServiceInfo s : activityManager.getRunningServices(Integer.MAX_VALUE)) {
                LOG.debug("Running service: " + s.service.getClassName());
                if (s.foreground && rcls.getName().equals(s.service.getClassName())) {
                    isResidServiceRunning = true;
                    break;
                }
            }
        }
        if (isResidServiceRunning) {
            LOG.debug("==> doStartBackgroundService, Resident service is currently running");
            onceResultCallback.onResult(startServiceSafely(context, intent));
            return;
        }

        // Reached when the resident service is not running in foreground; with rcls null there is
        // no resident route left.
        if (rcls == null) {
            onceResultCallback.onResult(false);
            return;
        }

        // Starts the resident service in foreground under a marker action; ResidentStartCallback
        // gets the original intent and the wrapper for what follows.
        Intent serviceIntent = new Intent(context, rcls).setAction("action_start_resident_service");
        startForegroundDirectly(serviceIntent, new ResidentStartCallback(this, intent, onceResultCallback));
    }

    // 绑定服务，连接成功后再以前台服务方式启动
    public static class ForegroundServiceConnection implements ServiceConnection {
        /**
         * Unbinding uses this same context, and the target intent is the one started in
         * foreground.
         */
        public final Context context;
        public final Intent intent;
        public final StartListener callback;

        public ForegroundServiceConnection(Context context, Intent intent, @NonNull StartListener callback) {
            this.context = context;
            this.intent = intent;
            this.callback = callback;
        }

        @Override
        public void onBindingDied(ComponentName name) {
            // Only logged; neither callback method is called here.
            LOG.debug("==> onBindingDied, ComponentName: " + name);
        }
        @Override
        public void onNullBinding(ComponentName name) {
            LOG.debug("==> onNullBinding, ComponentName: " + name);
        }
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            LOG.debug("==> onServiceConnected, ComponentName: " + name);
            // 不是本进程的Binder时取消此次启动
            if (!(binder instanceof ForegroundService.BinderForForeground)) {
                LOG.error("ServiceBinder is not ForegroundService.BinderForForeground. It may start the service in different process. Cancel this service start. Service: " + intent, null);
                // Unbinds before reporting failure and returns, so the unbind at the end is not
                // reached a second time.
                context.unbindService(this);
                callback.onFailure();
                return;
            }
            // The binder lives in this process, so the service object is reached directly.
            ForegroundService service = ((ForegroundService.BinderForForeground) binder).getService();
            // 判断是否可以直接启动
            if (instance.canStartInForeground()) {
                ContextCompat.startForegroundService(context, intent);
                service.promoteToForeground();
                callback.onSuccess();
            }
            else {
                LOG.debug("==> onServiceConnected, can't start foreground directly");
                callback.onFailure();
            }
            // Reached on both branches, after the start succeeded or was refused.
            context.unbindService(this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LOG.debug("==> onServiceDisconnected, ComponentName: " + name);
        }

        /**
         * Outcome of one start attempt, also stored in pendingStarts for exact-alarm starts.
         */
        public interface StartListener {
            void onSuccess();
            void onFailure();
        }
    }

    /**
     * Final yes/no for a start request; startServiceInternal accepts it as null.
     */
    public interface StartResultCallback {
        void onResult(boolean success);
    }
}

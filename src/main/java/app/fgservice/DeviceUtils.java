/*
 * Static device, locale, network and package queries. The country comes from the SIM when one
 * reports it, and otherwise from the first configured locale. Several public methods are plain
 * aliases of these. Network state is read from ConnectivityManager's active network, and package
 * lookups turn a missing package into false or null. isAnyActivityVisible reads the activity list
 * that ActivityRegistry keeps.
 */
package app.fgservice;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.core.content.FileProvider;

import app.activity.lifecycle.ActivityRegistry;
import app.support.ThLog;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Device, locale, network and package helpers.
 */
public class DeviceUtils {
    public static final ThLog LOG = ThLog.forClass(DeviceUtils.class);

    /**
     * Plain holder filled by getAppVersionInfo from PackageInfo.
     */
    public static class AppVersionInfo {
        public int versionCode;
        public String versionName;
    }

    /**
     * For example, a SIM country of "us" gives "US". With no telephony service or an empty SIM
     * country, the result is the locale's country, which this code does not change.
     */
    public static String getCountryCode(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            String simCountry = telephonyManager.getSimCountryIso();
            if (!TextUtils.isEmpty(simCountry)) {
                return simCountry.toUpperCase(Locale.US);
            }
        }
        return getCountry(context);
    }

    public static String getCountry(Context context) {
        // Uses the first locale only, and its country may be an empty string.
        return context.getResources().getConfiguration().getLocales().get(0).getCountry();
    }

    /**
     * getDefaultRegion and getRegion both return the same value as getCountryCode.
     */
    public static String getDefaultRegion(Context context) {
        return getCountryCode(context);
    }

    public static String getRegion(Context context) {
        return getCountryCode(context);
    }

    /**
     * True once the active network is available, even if it is not yet connected;
     * isNetworkConnected requires the connection itself.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Reads a system property by reflection. Any failure, such as the class or method being
     * absent, is logged and gives null.
     */
    public static String getSystemProperty(String key) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            LOG.error(null, e);
            return null;
        }
    }

    /**
     * Flags 0 means only existence is checked; NameNotFoundException means not installed.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isInstalled(Context context, String packageName) {
        return isAppInstalled(context, packageName);
    }

    /**
     * Compares the installer package with the Play Store's package name; a null installer gives
     * false.
     */
    public static boolean isInstalledFromGooglePlay(Context context) {
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return "com.android.vending".equals(installer);
    }

    public static String getDeviceUuid(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Returns null and logs an error when the package is absent, so callers must check for null.
     */
    public static AppVersionInfo getAppVersionInfo(Context context, String packageName) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            AppVersionInfo info = new AppVersionInfo();
            info.versionCode = packageInfo.versionCode;
            info.versionName = packageInfo.versionName;
            return info;
        } catch (PackageManager.NameNotFoundException e) {
            LOG.error(null, e);
            return null;
        }
    }

    public static boolean isRtlLayout(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isRtl(Context context) {
        return isRtlLayout(context);
    }

    public static boolean isRightToLeft(Context context) {
        return isRtlLayout(context);
    }

    /**
     * A content uri through the app's file provider, or a plain file uri.
     */
    public static Uri getUriForFile(Context context, File file, boolean useFileProvider) {
        if (useFileProvider) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * Fills the display size through getSize on the activity's default display.
     */
    public static Point getScreenSize(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size;
    }

    public static int getScreenHeight(Activity activity) {
        return getScreenSize(activity).y;
    }

    /**
     * The status bar color is left unchanged below API 21.
     */
    public static void setStatusBarColor(Window window, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(color);
        }
    }

    /**
     * Whether one of the app's activities is on screen; with includePaused, a paused one counts.
     */
    public static boolean isAnyActivityVisible(boolean includePaused) {
        // Finishing and null entries never count. Without includePaused an activity counts only
        // while its window has focus; with it, any activity not finishing counts.
        for (Activity activity : ActivityRegistry.getInstance().activities) {
            if (activity != null && !activity.isFinishing() && (includePaused || activity.hasWindowFocus())) {
                return true;
            }
        }
        return false;
    }
}

package app.common;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app-wide Android helpers under the name this package's callers use, with the app's version.
 */
public class AndroidUtils extends app.analytics.AdAnalytics {
    /**
     * Null when the package manager cannot find the app's own package.
     */
    private static PackageInfo getPackageInfo() {
        try {
            return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? null : info.versionName;
    }

    /**
     * 0 means the version is unknown; getVersionName gives null in the same case.
     */
    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }
}

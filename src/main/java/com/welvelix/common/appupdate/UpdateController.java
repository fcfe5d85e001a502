/*
 * Decides whether to offer an app update, using version data from the remote config key
 * com_AppUpdate. checkUpdate builds a VersionInfo from that config, preferring locale-specific
 * title and description keys, applies the minimum-version and check-frequency rules, and passes
 * the result to handleVersion. handleVersion drops versions that are not newer than the current
 * build or that were skipped, clears any record of a downloaded APK, and shows the update UI as
 * either a dialog fragment or a separate activity. State kept between calls lives in the
 * "UpdateController" preference store, and updateListener must be set before checkUpdate or
 * isSkippable is called.
 */
package com.welvelix.common.appupdate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.FragmentActivity;

import app.base.util.locale.AdAnalytics;
import app.support.PrefsStore;
import app.support.ThLog;
import app.common.core.config.ConfigArray;
import app.common.core.config.ConfigKey;
import app.common.core.config.ConfigManager;
import app.common.core.config.ConfigValue;

import java.io.File;
import java.util.Locale;

public class UpdateController {

    public static final ThLog logger = new ThLog(ThLog.decrypt(""));

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    public static volatile UpdateController instance;
    /**
     * Must be non-null before checkUpdate or isSkippable, which throw IllegalStateException
     * otherwise; its value is not otherwise used here.
     */
    public UpdateListener updateListener;
    /**
     * Holds LastCheckTime, SkippedLatestVersionCode and the DownloadedApk entries.
     */
    public final PrefsStore prefs = new PrefsStore("UpdateController");

    public enum UpdateMode {
        /**
         * value is the config spelling, matched ignoring case in checkUpdate; parceling uses
         * name() instead, which here equals value.
         */
        OpenUrl("OpenUrl"), InAppUpdate("InAppUpdate");

        public final String value;

        UpdateMode(String value) {
            this.value = value;
        }
    }

    public interface UpdateListener {
    }

    /**
     * Parameters for version update
     */
    public static class VersionInfo implements Parcelable {
        public long versionCode;
        public String versionName;
        public String[] descriptions;
        public UpdateMode updateMode;
        /**
         * Builds whose version code is below this must update; 0 lets every build skip (see
         * isSkippable).
         */
        public long minSkippableVersionCode = 0;
        public String openUrl;
        public String imageUrl;
        public String title;
        public boolean isUpdateByGpForeground;
        public long minAndroidVersionCode;
        /**
         * "ForceUpdate" works only together with a positive minSkippableVersionCode; checkUpdate
         * defaults this to "ShowNextTime".
         */
        public String unskippableMode;
        /**
         * checkUpdate handles "Daily" and "Launch" and defaults to "Daily".
         */
        public String frequencyMode;
        public boolean backKeyExitEnabled;

        public VersionInfo() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them; the two must change
         * together, or values would be read into the wrong fields.
         */
        public VersionInfo(Parcel in) {
            versionCode = in.readLong();
            versionName = in.readString();
            descriptions = in.createStringArray();
            String inAppUpdateTypeStr = in.readString();
            // A null string stands for a null updateMode; valueOf throws on a name that is not a
            // constant.
            if (inAppUpdateTypeStr != null) {
                updateMode = UpdateMode.valueOf(inAppUpdateTypeStr);
            }
            minSkippableVersionCode = in.readLong();
            openUrl = in.readString();
            title = in.readString();
            imageUrl = in.readString();
            // Booleans travel as ints, with 1 meaning true.
            isUpdateByGpForeground = in.readInt() == 1;
            unskippableMode = in.readString();
            frequencyMode = in.readString();
            minAndroidVersionCode = in.readLong();
            backKeyExitEnabled = in.readInt() == 1;
        }

        public static final Creator<VersionInfo> CREATOR = new Creator<VersionInfo>() {
            @Override
            public VersionInfo createFromParcel(Parcel in) {
                return new VersionInfo(in);
            }

            @Override
            public VersionInfo[] newArray(int size) {
                return new VersionInfo[size];
            }
        };

        @Override
        public String toString() {
            // Logs only the number of description lines, not their text.
            return "versionCode: " + versionCode + "\n" +
                    "versionName: " + versionName + "\n" +
                    "descriptions: " + (descriptions == null ? 0 : descriptions.length) + "\n" +
                    "updateMode: " + updateMode + "\n" +
                    "minSkippableVersionCode: " + minSkippableVersionCode + "\n" +
                    "openUrl: " + openUrl + "\n" +
                    "imageUrl: " + imageUrl + "\n" +
                    "title: " + title + "\n" +
                    "isUpdateByGPForeground: " + isUpdateByGpForeground + "\n" +
                    "unskippableMode: " + unskippableMode + "\n" +
                    "frequencyMode: " + frequencyMode + "\n";
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(versionCode);
            dest.writeString(versionName);
            dest.writeStringArray(descriptions);
            dest.writeString(updateMode == null ? null : updateMode.name());
            dest.writeLong(minSkippableVersionCode);
            dest.writeString(openUrl);
            dest.writeString(title);
            dest.writeString(imageUrl);
            dest.writeInt(isUpdateByGpForeground ? 1 : 0);
            dest.writeString(unskippableMode);
            dest.writeString(frequencyMode);
            dest.writeLong(minAndroidVersionCode);
            dest.writeInt(backKeyExitEnabled ? 1 : 0);
        }
    }

    /**
     * Copies a config array into a String array, or returns null when the key is missing;
     * checkUpdate relies on that null to fall back to less specific keys.
     */
    public static String[] getStringArray(ConfigValue configValue, String key) {
        ConfigArray array = configValue.getArray(key);
        if (array == null) {
            return null;
        }
        String[] stringArray = new String[array.size()];
        for (int i = 0; i < array.size(); ++i) {
            stringArray[i] = array.getString(i);
        }
        return stringArray;
    }

    /**
     * Singleton
     *
     * @return The singleton Instance
     */
    public static UpdateController getInstance() {
        if (instance == null) {
            synchronized (UpdateController.class) {
                if (instance == null) {
                    instance = new UpdateController();
                }
            }
        }
        return instance;
    }

    /**
     * Forgets a downloaded APK: resets the version code and min skippable code to 0, nulls the
     * name and description, deletes the file at the stored path if it exists, then nulls the path.
     * Each write uses a fresh editor and is skipped when getEditor returns null.
     */
    public static void clearDownloadedApk(Context appContext, PrefsStore prefs) {
        SharedPreferences.Editor editor = prefs.getEditor(appContext);
        if (editor != null) {
            editor.putLong("DownloadedApkVersionCode", 0);
            editor.apply();
        }

        editor = prefs.getEditor(appContext);
        if (editor != null) {
            editor.putString("DownloadedApkVersionName", null);
            editor.apply();
        }

        editor = prefs.getEditor(appContext);
        if (editor != null) {
            editor.putString("DownloadedApkVersionDescription", null);
            editor.apply();
        }

        editor = prefs.getEditor(appContext);
        if (editor != null) {
            editor.putLong("DownloadedApkMinSkippableVersionCode", 0);
            editor.apply();
        }

        // The path is read before it is cleared below, because the file location is needed to
        // delete the file.
        SharedPreferences sharedPreferences = appContext.getSharedPreferences(prefs.name, Context.MODE_PRIVATE);
        String apkFilePath = sharedPreferences == null ? null : sharedPreferences.getString("DownloadedApkFilePath", null);
        if (apkFilePath != null) {
            File file = new File(apkFilePath);
            if (file.exists()) {
                //noinspection ResultOfMethodCallIgnored
                file.delete();
            }
        }

        editor = prefs.getEditor(appContext);
        if (editor != null) {
            editor.putString("DownloadedApkFilePath", null);
            editor.apply();
        }
    }

    /**
     * Reads the latest version information from the remote config and shows the update UI
     * if a newer version is available.
     *
     * @param activity The {@link Activity} used to show the update dialog
     */
    @SuppressWarnings("WeakerAccess")
    public void checkUpdate(Activity activity) {
        // Works on the singleton's listener, logger and prefs rather than on this instance.
        UpdateController controller = getInstance();

        // A finishing activity cannot host the dialog, so nothing is checked and LastCheckTime
        // stays unchanged.
        if (activity.isFinishing()) {
            return;
        }

        if (controller.updateListener == null) {
            throw new IllegalStateException("Not inited");
        }
        Context appContext = activity.getApplicationContext();

        controller.updateListener.getClass();
        // Version code of the current build
        int currentVersionCode = 2071;

        UpdateController.VersionInfo versionInfo;

        controller.logger.debug("Check new version. Current version: " + currentVersionCode);
        versionInfo = null;
        // If the config is not ready, versionInfo stays null and the method returns without
        // writing LastCheckTime, so the next call checks again.
        if (ConfigManager.getInstance().ready) {
            ConfigValue params = ConfigManager.getInstance().getConfigValue(new ConfigKey("com_AppUpdate"),  null);
            controller.logger.debug("Update data: " + params);
            if (params != null) {
                versionInfo = new UpdateController.VersionInfo();
                versionInfo.versionCode = params.getLong("LatestVersionCode", 0);
                versionInfo.versionName = params.getString("LatestVersionName", null);
                versionInfo.minAndroidVersionCode = params.getLong("LatestVersionMinAndroidVersionCode", 0);
                versionInfo.backKeyExitEnabled = params.getBoolean("BackKeyExitEnabled", false);

                // Try to get current locale specific description
                Locale currentLocale = AdAnalytics.getCurrentLocale();
                if (currentLocale != null) {
                    // Keys go from most to least specific: for locale en_US it tries
                    // LatestVersionTitle_en_US, then LatestVersionTitle_en, and further below the
                    // plain LatestVersionTitle.
                    String titleKey = "LatestVersionTitle_" + currentLocale.getLanguage().toLowerCase() + "_" + currentLocale.getCountry().toUpperCase();
                    versionInfo.title = params.getString(titleKey, null);
                    if (versionInfo.title == null) {
                        titleKey = "LatestVersionTitle_" + currentLocale.getLanguage().toLowerCase();
                        versionInfo.title = params.getString(titleKey, null);
                    }

                    String descriptionKey = "LatestVersionDescription_" + currentLocale.getLanguage().toLowerCase() + "_" + currentLocale.getCountry().toUpperCase();
                    versionInfo.descriptions = getStringArray(params, descriptionKey);
                    if (versionInfo.descriptions == null) {
                        descriptionKey = "LatestVersionDescription_" + currentLocale.getLanguage().toLowerCase();
                        versionInfo.descriptions = getStringArray(params, descriptionKey);
                    }
                }

                // The locale-free description is used when no locale-specific array was found or
                // no locale is known.
                if (versionInfo.descriptions == null) {
                    versionInfo.descriptions = getStringArray(params, "LatestVersionDescription");
                }

                if (versionInfo.descriptions != null && versionInfo.descriptions.length > 0) {
                    for (int i = 0; i < versionInfo.descriptions.length; ++i) {
                        // Each description line is trimmed of surrounding whitespace.
                        versionInfo.descriptions[i] = versionInfo.descriptions[i].trim();
                    }
                }

                if (versionInfo.title == null) {
                    versionInfo.title = params.getString("LatestVersionTitle", null);
                }

                String updateMode = params.getString("LatestVersionUpdateMode", null);
                // A missing or unknown mode falls back to OpenUrl; matching ignores case, so
                // "inappupdate" selects InAppUpdate.
                UpdateMode defaultMode = UpdateMode.OpenUrl;
                if (UpdateMode.OpenUrl.value.equalsIgnoreCase(updateMode)) {
                    versionInfo.updateMode = defaultMode;
                } else if (UpdateMode.InAppUpdate.value.equalsIgnoreCase(updateMode)) {
                    versionInfo.updateMode = UpdateMode.InAppUpdate;
                } else {
                    versionInfo.updateMode = defaultMode;
                }

                versionInfo.openUrl = params.getString("LatestVersionOpenUrl", null);
                versionInfo.minSkippableVersionCode = params.getInt("LatestVersionMinSkippableVersionCode", 0);
                versionInfo.unskippableMode = params.getString("LatestVersionUnskippableMode", "ShowNextTime");
                versionInfo.imageUrl = params.getString("LatestVersionImageUrl", null);
                versionInfo.frequencyMode = params.getString("LatestVersionFrequencyMode", "Daily");
                versionInfo.isUpdateByGpForeground = params.getBoolean("UpdateByGPForeground", false);

                // ForceUpdate needs a positive minSkippableVersionCode to take effect (see
                // isForceUpdate); without one, only an error is logged.
                if ("ForceUpdate".equalsIgnoreCase(versionInfo.unskippableMode)) {
                    if (versionInfo.minSkippableVersionCode <= 0) {
                        logger.error("LatestVersionUnskippableMode ForceUpdate can not work without LatestVersionUnskippableMode", null);
                    }
                }
                controller.logger.debug(versionInfo.toString());
            }
        }

        if (versionInfo == null) {
            return;
        } else if (currentVersionCode < versionInfo.minAndroidVersionCode) {
            controller.logger.debug("Current support min android version code is " + versionInfo.minAndroidVersionCode + ", skip check update.");
            return;
        }

        // Daily runs at most once per 24 hours. A LastCheckTime of -1 (never set) or 0, a gap over
        // 86,400,000 ms, or a negative gap after the clock moved back all count as due; a check 25
        // hours ago gives 90,000,000 ms and proceeds.
        if ("Daily".equalsIgnoreCase(versionInfo.frequencyMode)) {
            long lastCheckTime = controller.prefs.getLong(appContext, "LastCheckTime", -1L);
            long timeDelta = System.currentTimeMillis() - lastCheckTime;
            if (lastCheckTime <= 0 || timeDelta > 24 * 60 * 60 * 1000L || timeDelta < 0) {
                // Over 24 hours, check normally
                controller.handleVersion(activity, appContext, currentVersionCode, versionInfo);
            } else {
                // Checked within the last 24 hours: that check stays the last one
                return;
            }
        } else if ("Launch".equalsIgnoreCase(versionInfo.frequencyMode)) {
            // Launch checks on every call, and any other frequency value below is treated the same
            // way.
            controller.handleVersion(activity, appContext, currentVersionCode, versionInfo);
        } else {
            controller.handleVersion(activity, appContext, currentVersionCode, versionInfo);
        }
        // Reached only after a check ran, so this marks the start of the next 24-hour window; the
        // early returns above leave it unchanged.
        controller.prefs.putLong(appContext, "LastCheckTime", System.currentTimeMillis());
    }

    /**
     * Stops for versions not newer than currentVersionCode or at or below SkippedLatestVersionCode
     * (0 when never set). Both update modes then take the same path: clear the downloaded-APK
     * record, then show the UI.
     */
    public final void handleVersion(Activity activity, Context appContext, int currentVersionCode, VersionInfo latestVersionInfo) {
        logger.debug("Version from GTM: " + latestVersionInfo.versionCode);
        if (latestVersionInfo.versionCode <= currentVersionCode) {
            logger.debug("No new version found");
            return;
        }

        long skippedVersionCode = prefs.getLong(appContext, "SkippedLatestVersionCode", 0L);
        if (latestVersionInfo.versionCode <= skippedVersionCode) {
            logger.info("Version is skipped, skipped version code=" + skippedVersionCode);
            return;
        }

        logger.info("Got new version from GTM, " + latestVersionInfo.versionCode + "-" + latestVersionInfo.versionName);
        if (latestVersionInfo.updateMode == UpdateMode.OpenUrl) {
            clearDownloadedApk(appContext, prefs);

            showUpdateUi(activity, latestVersionInfo);
        } else if (latestVersionInfo.updateMode == UpdateMode.InAppUpdate) {
            clearDownloadedApk(appContext, prefs);
            showUpdateUi(activity, latestVersionInfo);
        } else {
            logger.error("Should not be here!",  null);
        }
    }

    /**
     * True only when the mode is ForceUpdate, a positive min skippable code is set, and the
     * current build is below it; with current build 2071, a minimum of 2100 forces the update and
     * a minimum of 2000 does not.
     */
    public boolean isForceUpdate(VersionInfo versionInfo) {
        return ("ForceUpdate".equalsIgnoreCase(versionInfo.unskippableMode)
            && versionInfo.minSkippableVersionCode > 0 && !isSkippable(versionInfo));
    }

    /**
     * An equal version code counts as skippable; throws IllegalStateException when updateListener
     * is not set.
     */
    public boolean isSkippable(VersionInfo versionInfo) {
        if (updateListener == null) {
            throw new IllegalStateException("Not inited");
        }

        updateListener.getClass();
        // Version code of the current build
        int currentVersionCode = 2071;

        logger.debug("versionCode: " + currentVersionCode + ", minSkippableVersionCode: " + versionInfo.minSkippableVersionCode);
        return currentVersionCode >= versionInfo.minSkippableVersionCode;
    }

    /**
     * A FragmentActivity gets UpdateDialogFragment directly; any other activity starts
     * UpdateDialogActivity with the VersionInfo parceled under the "version_info" extra, which is
     * why VersionInfo implements Parcelable.
     */
    public final void showUpdateUi(Activity activity, VersionInfo versionInfo) {
        if (activity instanceof FragmentActivity) {
            UpdateDialogFragment fragment = UpdateDialogFragment.newInstance(versionInfo);
            fragment.show(((FragmentActivity) activity).getSupportFragmentManager(), "UpdateDialogFragment");
        } else {
            Intent intent = new Intent(activity, UpdateDialogActivity.class);
            intent.putExtra("version_info", versionInfo);
            activity.startActivity(intent);
        }
    }
}

/*
 * Reads and writes typed values in the "main" SharedPreferences file, one key per method. Setters
 * get an editor from mainStore and return false when none is available (setPromotionSource just
 * does nothing). Otherwise they queue the write with apply(). Getters open the "main" file
 * directly through the Context rather than through mainStore. They return a fixed default both
 * when the key is absent and when no preferences object comes back. Some keys here have only a
 * getter and some only a setter, so other code reads or writes them too.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import app.support.PrefsStore;

/**
 * Static methods only; every getter dereferences the Context directly, so it must not be null.
 */
public class AppPreferences {


    /**
     * Supplies the editor for every setter in this class; the getters bypass it.
     */
    public static final PrefsStore mainStore = new PrefsStore("main");

    /**
     * A true result means the write was queued: apply() updates memory at once and writes to disk
     * in the background, so true does not mean the value is on disk yet.
     */
    public static boolean setVersionCode(Context context, int versionCode) {
        SharedPreferences.Editor editor = mainStore.getEditor(context);
        // A null editor means nothing can be written, and the caller learns this only from the
        // false result.
        if (editor == null) {
            return false;
        }

        editor.putInt("version_code", versionCode);
        editor.apply();
        return true;
    }


    /**
     * Stores the numeric id that ChannelHelper.getSavedChannel maps back to a Channel; an id with
     * no matching Channel reads back as Global.
     */
    public static boolean setChannelId(Context context, int channelId) {
        SharedPreferences.Editor editor = mainStore.getEditor(context);
        if (editor == null) {
            return false;
        }

        editor.putInt("channel_id", channelId);
        editor.apply();
        return true;
    }

    /**
     * The unit is whatever the caller passes; getInstallTime returns 0 until this has been called.
     */
    public static boolean setInstallTime(Context context, long installTime) {
        SharedPreferences.Editor editor = mainStore.getEditor(context);
        if (editor == null) {
            return false;
        }

        editor.putLong("install_time", installTime);
        editor.apply();
        return true;
    }

    /**
     * 0 doubles as "never recorded", so a caller cannot tell an unset time from a stored 0.
     */
    public static long getInstallTime(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("main", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            return sharedPreferences.getLong("install_time", 0);
        }
        return 0;
    }

    /**
     * Returns null when unset; FeedbackHelper.getRegion treats null and "" alike and falls back to
     * the device region.
     */
    public static String getFakeRegion(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("main", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            return sharedPreferences.getString("fake_region", null);
        }
        return null;
    }

    /**
     * putString with null removes the key, so the getter then reads null again.
     */
    public static boolean setFakeRegion(Context context, String fakeRegion) {
        SharedPreferences.Editor editor = mainStore.getEditor(context);
        if (editor == null) {
            return false;
        }

        editor.putString("fake_region", fakeRegion);
        editor.apply();
        return true;
    }

    /**
     * Same pattern as setInstallTime; the paired getter returns 0L until a value is stored.
     */
    public static boolean setLastUpdatePushSourceTime(Context context, long updatePushSourceTime) {
        SharedPreferences.Editor editor = mainStore.getEditor(context);
        if (editor == null) {
            return false;
        }

        editor.putLong("last_update_push_source_time", updatePushSourceTime);
        editor.apply();
        return true;
    }

    /**
     * 0L means the time was never stored.
     */
    public static long getLastUpdatePushSourceTime(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("main", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            return sharedPreferences.getLong("last_update_push_source_time", 0);
        }
        return 0L;
    }

    /**
     * Same pattern as setLastUpdatePushSourceTime, for a separate key.
     */
    public static boolean setLastUpdateWebDataTime(Context context, long lastUpdateWebDataTime) {
        SharedPreferences.Editor editor = mainStore.getEditor(context);
        if (editor == null) {
            return false;
        }

        editor.putLong("last_update_web_data_time", lastUpdateWebDataTime);
        editor.apply();
        return true;
    }

    /**
     * 0L is the unset value, as for the push source time.
     */
    public static long getLastUpdateWebDataTime(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("main", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            return sharedPreferences.getLong("last_update_web_data_time", 0);
        }
        return 0L;
    }

    /**
     * Stores the value as given; any increment has to be done by the caller, by reading
     * getLaunchTimes and writing the new count back.
     */
    public static boolean setLaunchTimes(Context context, int launchTimes) {
        SharedPreferences.Editor editor = mainStore.getEditor(context);
        if (editor == null) {
            return false;
        }

        editor.putInt("launch_times", launchTimes);
        editor.apply();
        return true;
    }

    /**
     * FeedbackHelper.shouldShowRateDialog allows the first rating prompt only when this is above
     * 2.
     */
    public static int getLaunchTimes(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("main", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            return sharedPreferences.getInt("launch_times", 0);
        }
        return 0;
    }

    /**
     * Unlike the other setters it returns nothing, so a missing editor goes unnoticed.
     */
    public static void setPromotionSource(Context context, String source) {
        SharedPreferences.Editor editor = mainStore.getEditor(context);
        if (editor != null) {
            editor.putString("promotion_source", source);
            editor.apply();
        }
    }

    /**
     * Writes false as a real value rather than removing the key.
     */
    public static boolean setSensorsDataTrackUpgraded(@NonNull Context context, boolean isUpgraded) {
        SharedPreferences.Editor editor = mainStore.getEditor(context);
        if (editor == null) {
            return false;
        }

        editor.putBoolean("is_sensors_data_track_upgraded", isUpgraded);
        editor.apply();
        return true;
    }

    /**
     * There is no setter in this class; the result stays false unless debug_enabled is written
     * elsewhere.
     */
    public static boolean isDebugEnabled(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("main", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            return sharedPreferences.getBoolean("debug_enabled", false);
        }
        return false;
    }

    /**
     * Defaults to 1, not 0, when the key is unset.
     */
    public static int getExportResolution(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("main", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            return sharedPreferences.getInt("export_resolution", 1);
        }
        return 1;
    }


    /**
     * 0 means no fresh-install version has been stored.
     */
    public static int getFreshInstallVersionCode(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("main", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            return sharedPreferences.getInt("fresh_install_version_code", 0);
        }
        return 0;
    }

    public static boolean setFreshInstallVersionCode(Context context, int freshInstallVersionCode) {
        SharedPreferences.Editor editor = mainStore.getEditor(context);
        if (editor == null) {
            return false;
        }

        editor.putInt("fresh_install_version_code", freshInstallVersionCode);
        editor.apply();
        return true;
    }

    /**
     * Uses -1 as the unset value so that a stored 0 stays distinguishable; this class has no
     * matching setter.
     */
    public static int getLastVersionCode(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("main", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            return sharedPreferences.getInt("last_version_code", -1);
        }
        return -1;
    }

    /**
     * A result of -1 means no number has been stored yet.
     */
    public static int getUserRandomNumber(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("main", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            return sharedPreferences.getInt("user_random_number", -1);
        }
        return -1;
    }

    public static boolean setUserRandomNumber(Context context, int number) {
        SharedPreferences.Editor editor = mainStore.getEditor(context);
        if (editor == null) {
            return false;
        }

        editor.putInt("user_random_number", number);
        editor.apply();
        return true;
    }

    /**
     * Counter with default 0; setShowAeDetailsPageCount overwrites it rather than adding to it.
     */
    public static int getShowAeDetailsPageCount(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("main", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            return sharedPreferences.getInt("show_ae_details_page_count", 0);
        }
        return 0;
    }

    public static boolean setShowAeDetailsPageCount(Context context, int count) {
        SharedPreferences.Editor editor = mainStore.getEditor(context);
        if (editor == null) {
            return false;
        }

        editor.putInt("show_ae_details_page_count", count);
        editor.apply();
        return true;
    }

    /**
     * Read as a long with default 0 and never written in this class; a value stored as an int
     * under this key would make getLong throw ClassCastException.
     */
    public static long getPushShowCount(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("main", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            return sharedPreferences.getLong("push_show_count", 0);
        }
        return 0;
    }


}

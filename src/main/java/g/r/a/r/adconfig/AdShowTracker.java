/*
 * Base for the object that feeds app-specific ad state to AdConfigManager. Subclasses give the ad
 * key, the install time and the always-show and never-show flags. Show counts per ad key are
 * stored here as ints in the ad_config preferences, and a missing count reads as 0.
 */
package g.r.a.r.adconfig;

import android.content.Context;
import android.content.SharedPreferences;


public abstract class AdShowTracker {

    /**
     * Key prefixes with the ad key or placement id appended; for example, ad_show_times_ plus home
     * gives ad_show_times_home.
     */
    static final String KEY_AD_LAST_SHOW_DATE = "ad_last_show_date_";
    static final String KEY_AD_LAST_SHOW_TIME = "ad_last_show_time_";
    private static final String KEY_AD_SHOW_TIMES = "ad_show_times_";

    public Context context;

    public AdShowTracker(Context context) {
        // Keeps the application context, so holding the tracker does not keep an activity alive.
        this.context = context.getApplicationContext();
    }

    public abstract String getAdKey();

    /**
     * The app's install time in milliseconds.
     */
    public abstract long getInstallTime();

    public abstract boolean isAlwaysShowAds();

    public abstract boolean isNeverShowAds();

    public int getShowTimes(String adKey) {
        Context context = this.context;
        String key = KEY_AD_SHOW_TIMES + adKey;
        // The same file as AdPreferences. A missing key counts as 0
        // shows.
        SharedPreferences preferences = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        return preferences != null ? preferences.getInt(key, 0) : 0;
    }

    public boolean setShowTimes(String adKey, int showTimes) {
        Context context = this.context;
        String key = KEY_AD_SHOW_TIMES + adKey;
        SharedPreferences.Editor editor = AdPreferences.getEditor(context);
        boolean saved;
        if (editor == null) {
            saved = false;
        } else {
            editor.putInt(key, showTimes);
            saved = editor.commit();
        }
        return saved;
    }
}

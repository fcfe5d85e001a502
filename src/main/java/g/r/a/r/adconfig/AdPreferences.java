/*
 * Static helpers over the private ad_config SharedPreferences file. Getters fall back to the given
 * default, and putters write synchronously with commit and return its result. Also builds and
 * caches the set of disabled ad vendors on first use. AdShowTracker keeps its show counts in the
 * same file, so clearing it through getEditor wipes those counts too.
 */
package g.r.a.r.adconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.welvelix.common.ad.R;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class AdPreferences {

    private static final String PREFERENCES_FILE_NAME = "ad_config";

    public static SharedPreferences.Editor getEditor(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        // With a null editor, the put helpers return false without writing.
        return preferences == null ? null : preferences.edit();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        return preferences == null ? defaultValue : preferences.getLong(key, defaultValue);
    }

    public static long getLastShowTime(Context context, String placementId) {
        // A placement never recorded reads as 0.
        return getLong(context, AdShowTracker.KEY_AD_LAST_SHOW_TIME + placementId, 0);
    }

    public static boolean putLong(Context context, String key, long value) {
        SharedPreferences.Editor editor = getEditor(context);
        if (editor == null) {
            return false;
        }
        editor.putLong(key, value);
        // commit writes on the calling thread and returns whether the write succeeded.
        return editor.commit();
    }

    public static boolean putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getEditor(context);
        if (editor == null) {
            return false;
        }
        editor.putString(key, value);
        return editor.commit();
    }

    public static boolean getBoolean(Context context, String key, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        return preferences == null ? value : preferences.getBoolean(key, value);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = getEditor(context);
        if (editor == null) {
            return false;
        }
        editor.putBoolean(key, value);
        return editor.commit();
    }

    /**
     * Once filled, isVendorEnabled stops reading the preference, so later changes to
     * disabled_vendor_list are not seen by it.
     */
    public static volatile Set<String> disabledVendors;
    public static boolean isVendorEnabled(Context context, String vendor) {
        if (disabledVendors == null) {
            synchronized (AdPreferences.class) {
                if (disabledVendors == null) {
                    Set<String> vendorSet = new HashSet<>();

                    String vendorStr = null;
                    SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
                    if (preferences != null) {
                        vendorStr = preferences.getString("disabled_vendor_list", null);
                    }
                    Log.i("AdConfigHost", "Get enabled vendor list from preference: " + vendorStr);

                    String[] vendors = null;
                    // A missing or empty value uses the built-in default list, EMPTY_ARRAY
                    // disables no vendor, and anything else is split, so "a|b" disables a and b.
                    if (TextUtils.isEmpty(vendorStr)) {
                        vendors = context.getResources().getStringArray(R.array.default_disabled_ad_vendors);
                        Log.i("AdConfigHost", "Get default vendors: " + TextUtils.join("|", vendors));
                    } else if ("EMPTY_ARRAY".equals(vendorStr)) {
                        Log.i("AdConfigHost", "Vendor list from preference is empty");
                    } else {
                        // The pipe is escaped because split takes a regular expression.
                        vendors = vendorStr.split("\\|");
                    }

                    if (vendors != null) {
                        Collections.addAll(vendorSet, vendors);
                    }
                    // Publish the set only once it is filled
                    disabledVendors = vendorSet;
                }
            }
        }
        // A vendor is enabled unless it is in the set; names match exactly, including case.
        return !disabledVendors.contains(vendor);
    }
}

/*
 * Decides whether the current time falls inside a stored time window; pro or test devices always
 * count as inside. The window's start and end times in milliseconds are kept in the main shared
 * preferences. A window the current time is outside of is reset to zero when it is read. AppConfig
 * uses the result to drop the image watermark.
 */
package app.billing2;

import android.content.Context;
import android.content.SharedPreferences;

import app.billing.LicenseManager;
import app.prefs.AppPreferences;
import app.support.AppLogger;
import app.support.PrefsStore;

public class ReviewPeriodChecker {

    public static volatile ReviewPeriodChecker instance;

    public final Context appContext;

    static {
        boolean crashOnMissingTag = AppLogger.crashOnMissingTag;
    }

    public ReviewPeriodChecker(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Same lazy double-checked singleton as AppConfig; only the first context passed is used.
     */
    public static ReviewPeriodChecker getInstance(Context context) {
        if (instance == null) {
            synchronized (ReviewPeriodChecker.class) {
                if (instance == null) {
                    instance = new ReviewPeriodChecker(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public boolean isPro() {
        return LicenseManager.getInstance(appContext).isProOrTestDevice();
    }

    /**
     * Worked example with start 1000 and end 5000. At 3000 it returns true. At 6000 both keys are
     * reset to 0, and 6000 < 0 fails, so it returns false. With no window stored (end 0), currTime
     * < 0 fails, so it returns false.
     */
    public boolean isInReviewPeriod() {
        if (!isPro()) {
            long currTime = System.currentTimeMillis();

            SharedPreferences startPrefs = appContext.getSharedPreferences("main", Context.MODE_PRIVATE);
            long startTime = startPrefs == null ? 0 : startPrefs.getLong("rp_start_time", 0);
            SharedPreferences endPrefs = appContext.getSharedPreferences("main", Context.MODE_PRIVATE);
            long endTime = endPrefs == null ? 0 : endPrefs.getLong("rp_end_time", 0);

            // outside a stored period: clear it
            if (endTime != 0 && (currTime < startTime || currTime > endTime)) {
                PrefsStore prefsStore = AppPreferences.mainStore;
                SharedPreferences.Editor startEditor = prefsStore.getEditor(appContext);
                if (startEditor != null) {
                    startEditor.putLong("rp_start_time", 0);
                    startEditor.apply();
                }
                SharedPreferences.Editor endEditor = prefsStore.getEditor(appContext);
                if (endEditor != null) {
                    endEditor.putLong("rp_end_time", 0);
                    endEditor.apply();
                }
                startTime = 0;
                endTime = 0;
            }

            return currTime >= startTime && currTime < endTime;
        } else {
            // Pro or test devices skip the time check entirely.
            return true;
        }
    }
}

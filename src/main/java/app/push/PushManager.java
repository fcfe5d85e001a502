package app.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.BackoffPolicy;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.welvelix.common.push.work.PushUpdateUserInfoPeriodicWorker;

import app.fgservice.DeviceUtils;
import app.fgservice.StringUtils2;
import app.util.helpers.GeneralHelpers;
import app.push.util.PushUtils;
import app.startup.PrivacyConsentChecker;
import app.support.PrefsStore;
import app.support.ThLog;
import app.support.tracking.EventTracker;
import app.analytics.AdAnalytics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Builds push topic subscriptions and user info reports from device region, language, locale,
 * license and timezone.
 */
public final class PushManager {
    public static final ThLog LOG = new ThLog("PushManager");
    
    
    /**
     * Volatile so a published instance is seen by other threads; getInstance never creates it.
     */
    public static volatile PushManager instance;
    @NonNull
    public final Context appContext;
    public PushCallback listener;
    public ProStatusProvider proChecker;
    @Nullable
    public String cachedToken = null;

    public PushManager(@NonNull Context context) {
        // The application context is kept so no Activity is held for the process lifetime.
        this.appContext = context.getApplicationContext();
    }

    /**
     * KEEP leaves an already scheduled work in place, so repeated calls do not reset its one hour
     * period.
     */
    public static void enqueueUpdateUserInfoWork(PushManager pushManager) {
        LOG.debug("startUpdateUserInfoPeriodicWork enter");
        // Failed runs retry with exponential backoff starting at 10 seconds.
        WorkManager.getInstance(pushManager.appContext).enqueueUniquePeriodicWork("push_work_unique_name_update_user_info", ExistingPeriodicWorkPolicy.KEEP, new PeriodicWorkRequest.Builder(PushUpdateUserInfoPeriodicWorker.class, 1L, TimeUnit.HOURS).addTag("push_work_tag_update_user_info").setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10000L, TimeUnit.MILLISECONDS).build());
    }

    public static PushManager getInstance() {
        if (instance == null) {
            // Throws when no instance has been set, instead of creating one lazily.
            throw new IllegalArgumentException("PushManager.initialize method must be called first!");
        }
        return instance;
    }

    /**
     * At most once per calendar day, reports user info and swaps topic subscriptions to match the
     * current device state.
     */
    public void subscribeCommonTopics() {
        int touch;
        LOG.debug("subscribeCommonTopics enter");
        // Without a provider the user counts as free, giving "license_free".
        boolean isPro = this.proChecker != null && this.proChecker.isProUser();
        LOG.debug("updatePushUserProperties enter");
        long timeInMillis = System.currentTimeMillis();
        // Start of the current day
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(timeInMillis);
        // Fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so this gives local
        // midnight.
        instance.set(Calendar.HOUR_OF_DAY, 0);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.SECOND, 0);
        instance.set(Calendar.MILLISECOND, 0);
        long timeInMillis2 = instance.getTimeInMillis();
        SharedPreferences prefs = this.appContext.getSharedPreferences("push_profile", Context.MODE_PRIVATE);
        // Tracking and topic updates are sent at most once per day
        if (timeInMillis2 != (prefs != null ? prefs.getLong("last_send_track_event_time", 0) : 0)) {
            touch = 1;
        } else {
            touch = 0;
        }
        // Old topics to unsubscribe from, and current topics to subscribe to
        HashMap<String, String> hashMap = new HashMap<>();
        // Both maps are keyed by topic kind, so each kind holds at most one old and one new topic.
        HashMap<String, String> hashMap2 = new HashMap<>();
        String lowerCase = DeviceUtils.getCountryCode(this.appContext).toLowerCase();
        String resolveRegion = PushUtils.getRegionCode(lowerCase);
        SharedPreferences prefs2 = this.appContext.getSharedPreferences("push_profile", Context.MODE_PRIVATE);
        String tt = "";
        String stt = "dc_region";

        String stringtt = tt;
        if (prefs2 != null) {
            stringtt = prefs2.getString(stt, tt);
        }
        if (!("region_" + resolveRegion).equals(stringtt)) {
            // The previous stored value is recorded for unsubscription only when it differs from
            // the new one.
            hashMap.put(stt, stringtt);
        }
        hashMap2.put(stt, "region_" + resolveRegion);
        Context context = this.appContext;
        String concatTwoStrings = GeneralHelpers.concatTwoStrings("region_", resolveRegion);
        PrefsStore prefsStore = PushPrefs.profilePrefs;
        SharedPreferences.Editor editor = prefsStore.getEditor(context);
        if (editor != null) {
            editor.putString(stt, concatTwoStrings);
            editor.apply();
        }
        String lowerCase2 = Locale.getDefault().getLanguage().trim().toLowerCase();
        if (!PushUtils.getSupportedLanguages().contains(lowerCase2)) {
            // Unsupported languages fall back to "misc" for both language and locale.
            lowerCase2 = "misc";
            tt = "misc";
        } else {
            // For example "en" with country "us" gives the locale "en_us".
            tt = GeneralHelpers.concatThreeStrings(lowerCase2, "_", lowerCase);
        }
        // Chinese languages take their language and country from the app locale, so language and locale
        // become the same value.
        if (lowerCase2.startsWith("zh")) {
            String stVal1 = AdAnalytics.getLocale().getLanguage();
            String configstr3 = "_";
            String stVal2 = AdAnalytics.getLocale().getCountry();
            String stVal3 = stVal1 + configstr3 + stVal2;
            tt = StringUtils2.emptyIfNull(stVal3);
            lowerCase2 = tt;
        }
        SharedPreferences prefs3 = this.appContext.getSharedPreferences("push_profile", Context.MODE_PRIVATE);
        stringtt = "";
        if (prefs3 != null) {
            stringtt = prefs3.getString("dc_language", "");
        }
        if (!("lang_" + lowerCase2).equals(stringtt)) {
            hashMap.put("dc_language", stringtt);
        }
        hashMap2.put("dc_language", "lang_" + lowerCase2);
        Context context2 = this.appContext;
        String concatTwoStrings2 = GeneralHelpers.concatTwoStrings("lang_", lowerCase2);
        SharedPreferences.Editor editor2 = prefsStore.getEditor(context2);
        if (editor2 != null) {
            editor2.putString("dc_language", concatTwoStrings2);
            editor2.apply();
        }
        SharedPreferences prefs4 = this.appContext.getSharedPreferences("push_profile", Context.MODE_PRIVATE);
        stringtt = "";
        if (prefs4 != null) {
            stringtt = prefs4.getString("dc_locale", "");
        }
        if (!("locale_id_" + tt).equals(stringtt)) {
            hashMap.put("dc_locale", stringtt);
        }
        hashMap2.put("dc_locale", "locale_id_"+ tt);
        Context context3 = this.appContext;
        String str12 = GeneralHelpers.concatTwoStrings("locale_id_", tt);
        SharedPreferences.Editor editor3 = prefsStore.getEditor(context3);
        if (editor3 != null) {
            editor3.putString("dc_locale", str12);
            editor3.apply();
        }
        String str13 = isPro ? "license_pro" : "license_free";
        SharedPreferences prefs5 = this.appContext.getSharedPreferences("push_profile", Context.MODE_PRIVATE);
        String stringprof = "";
        if (prefs5 != null) {
            stringprof = prefs5.getString("dc_license", "");
        }
        if (!str13.equals(stringprof)) {
            hashMap.put("dc_license", stringprof);
        }
        hashMap2.put("dc_license", str13);
        SharedPreferences.Editor editor4 = prefsStore.getEditor(this.appContext);
        if (editor4 != null) {
            editor4.putString("dc_license", str13);
            editor4.apply();
        }
        String timezone = PushUtils.getTimeZoneName();
        SharedPreferences prefs6 = this.appContext.getSharedPreferences("push_profile", Context.MODE_PRIVATE);
        String stringprof2 = "";
        if (prefs6 != null) {
            stringprof2 = prefs6.getString("dc_timezone", "");
        }
        if (!timezone.equals(stringprof2)) {
            hashMap.put("dc_timezone", stringprof2);
        }
        hashMap2.put("dc_timezone", timezone);
        SharedPreferences.Editor editor5 = prefsStore.getEditor(this.appContext);
        if (editor5 != null) {
            editor5.putString("dc_timezone", timezone);
            editor5.apply();
        }
        if (touch != 0) {
            LOG.debug(hashMap2.toString());
            EventTracker instance_tracker = EventTracker.getInstance();
            HashMap<String, Object> reportevent = new HashMap<>();
            reportevent.put("timezone_label", timezone);
            reportevent.put("country", resolveRegion);
            reportevent.put("language", lowerCase2);
            reportevent.put("locale_id", tt);
            reportevent.put("is_pro", isPro);
            instance_tracker.trackEvent("track_user_info", reportevent);
            // Values are copied into a list before iteration; unsubscribes are started before
            // subscribes, but both run asynchronously, so completion order is not fixed.
            for (String str14 : new ArrayList<>(hashMap.values())) {
                // Empty entries are skipped; on a first run the stored values are empty.
                if (!TextUtils.isEmpty(str14)) {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(str14).addOnCompleteListener(new UnsubscribeTopicListener(this, str14));
                }
            }
            for (String str15 : new ArrayList<>(hashMap2.values())) {
                FirebaseMessaging.getInstance().subscribeToTopic(str15).addOnCompleteListener(new SubscribeTopicListener(this, str15));
            }
            Context context4 = this.appContext;
            SharedPreferences.Editor finaleditor = prefsStore.getEditor(context4);
            if (finaleditor != null) {
                // The day is stored only after the topic tasks are started, not after they
                // complete.
                finaleditor.putLong("last_send_track_event_time", timeInMillis2);
                finaleditor.apply();
            }
        }
    }
}

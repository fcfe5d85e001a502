/*
 * Keeps the application context, the push callback and the pro-status checker, and schedules an
 * hourly unique WorkManager job that refreshes user info. subscribeCommonTopics builds region,
 * language, locale, license and timezone topic names and compares each with the value stored under
 * its key in the "push_profile" preferences. It records any changed old value, then stores the new
 * one. At most once per local calendar day, it sends a tracking event, unsubscribes the old topics
 * and subscribes the current ones through Firebase Messaging. The listener classes only log the
 * results. getInstance throws until the static instance field has been assigned.
 */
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

public final class PushManager {
    public static final ThLog LOG = new ThLog("PushManager");
    
    
    /**
     * Volatile, so an assignment made on one thread is seen by getInstance on others.
     */
    public static volatile PushManager instance;
    @NonNull
    public final Context appContext;
    public PushCallback listener;
    public ProStatusProvider proChecker;
    @Nullable
    public String cachedToken = null;

    public PushManager(@NonNull Context context) {
        // Keeps the application context rather than the caller's, so this long-lived object never
        // holds on to an Activity.
        this.appContext = context.getApplicationContext();
    }

    /**
     * KEEP means a job already enqueued under this unique name is left as is, so repeated calls do
     * not reset its schedule. The job repeats every hour, and a retry backs off exponentially from
     * 10 seconds.
     */
    public static void enqueueUpdateUserInfoWork(PushManager pushManager) {
        LOG.debug("startUpdateUserInfoPeriodicWork enter");
        WorkManager.getInstance(pushManager.appContext).enqueueUniquePeriodicWork("push_work_unique_name_update_user_info", ExistingPeriodicWorkPolicy.KEEP, new PeriodicWorkRequest.Builder(PushUpdateUserInfoPeriodicWorker.class, 1L, TimeUnit.HOURS).addTag("push_work_tag_update_user_info").setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10000L, TimeUnit.MILLISECONDS).build());
    }

    /**
     * Throws IllegalArgumentException rather than returning null when no instance is set.
     */
    public static PushManager getInstance() {
        if (instance == null) {
            throw new IllegalArgumentException("PushManager.initialize method must be called first!");
        }
        return instance;
    }

    public void subscribeCommonTopics() {
        int touch;
        LOG.debug("subscribeCommonTopics enter");
        // With no checker set, the user is treated as free and gets the license_free topic.
        boolean isPro = this.proChecker != null && this.proChecker.isProUser();
        LOG.debug("updatePushUserProperties enter");
        // Truncates now to local midnight; for example, 15:42 on a given day becomes 00:00:00.000
        // of that same day in the default time zone.
        long timeInMillis = System.currentTimeMillis();
        // Start of the current day
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long dayStart = calendar.getTimeInMillis();
        SharedPreferences prefs = this.appContext.getSharedPreferences("push_profile", Context.MODE_PRIVATE);
        // Tracking and topic updates are sent at most once per day
        if (dayStart != (prefs != null ? prefs.getLong("last_send_track_event_time", 0) : 0)) {
            touch = 1;
        } else {
            touch = 0;
        }
        // Old topics to unsubscribe from, and current topics to subscribe to
        HashMap<String, String> oldTopics = new HashMap<>();
        HashMap<String, String> newTopics = new HashMap<>();
        String countryCode = DeviceUtils.getCountryCode(this.appContext).toLowerCase();
        String region = PushUtils.getRegionCode(countryCode);
        SharedPreferences regionPrefs = this.appContext.getSharedPreferences("push_profile", Context.MODE_PRIVATE);
        String locale = "";
        String regionKey = "dc_region";

        String storedTopic = "";
        if (regionPrefs != null) {
            storedTopic = regionPrefs.getString(regionKey, "");
        }
        // An old value is recorded only when it differs. An empty stored value from a first run is
        // recorded too, but it is skipped at unsubscribe time.
        if (!("region_" + region).equals(storedTopic)) {
            oldTopics.put(regionKey, storedTopic);
        }
        // Both maps are keyed by preference key, so each category holds exactly one old and one
        // new topic.
        newTopics.put(regionKey, "region_" + region);
        String regionTopic = GeneralHelpers.concatTwoStrings("region_", region);
        PrefsStore prefsStore = PushPrefs.profilePrefs;
        // Stored values are written on every call, even on days when the send below is skipped.
        SharedPreferences.Editor regionEditor = prefsStore.getEditor(this.appContext);
        if (regionEditor != null) {
            regionEditor.putString(regionKey, regionTopic);
            regionEditor.apply();
        }
        String language = Locale.getDefault().getLanguage().trim().toLowerCase();
        // An unsupported language collapses both language and locale to "misc", giving the topics
        // lang_misc and locale_id_misc.
        if (!PushUtils.getSupportedLanguages().contains(language)) {
            language = "misc";
            locale = "misc";
        } else {
            locale = GeneralHelpers.concatThreeStrings(language, "_", countryCode);
        }
        // Chinese languages take their language and country from the app locale, so language and locale
        // become the same value.
        if (language.startsWith("zh")) {
            locale = StringUtils2.emptyIfNull(AdAnalytics.getLocale().getLanguage() + "_" + AdAnalytics.getLocale().getCountry());
            language = locale;
        }
        SharedPreferences languagePrefs = this.appContext.getSharedPreferences("push_profile", Context.MODE_PRIVATE);
        storedTopic = "";
        if (languagePrefs != null) {
            storedTopic = languagePrefs.getString("dc_language", "");
        }
        if (!("lang_" + language).equals(storedTopic)) {
            oldTopics.put("dc_language", storedTopic);
        }
        newTopics.put("dc_language", "lang_" + language);
        String languageTopic = GeneralHelpers.concatTwoStrings("lang_", language);
        SharedPreferences.Editor languageEditor = prefsStore.getEditor(this.appContext);
        if (languageEditor != null) {
            languageEditor.putString("dc_language", languageTopic);
            languageEditor.apply();
        }
        SharedPreferences localePrefs = this.appContext.getSharedPreferences("push_profile", Context.MODE_PRIVATE);
        storedTopic = "";
        if (localePrefs != null) {
            storedTopic = localePrefs.getString("dc_locale", "");
        }
        if (!("locale_id_" + locale).equals(storedTopic)) {
            oldTopics.put("dc_locale", storedTopic);
        }
        newTopics.put("dc_locale", "locale_id_"+ locale);
        String localeTopic = GeneralHelpers.concatTwoStrings("locale_id_", locale);
        SharedPreferences.Editor localeEditor = prefsStore.getEditor(this.appContext);
        if (localeEditor != null) {
            localeEditor.putString("dc_locale", localeTopic);
            localeEditor.apply();
        }
        String licenseTopic = isPro ? "license_pro" : "license_free";
        SharedPreferences licensePrefs = this.appContext.getSharedPreferences("push_profile", Context.MODE_PRIVATE);
        String storedLicenseTopic = "";
        if (licensePrefs != null) {
            storedLicenseTopic = licensePrefs.getString("dc_license", "");
        }
        if (!licenseTopic.equals(storedLicenseTopic)) {
            oldTopics.put("dc_license", storedLicenseTopic);
        }
        newTopics.put("dc_license", licenseTopic);
        SharedPreferences.Editor licenseEditor = prefsStore.getEditor(this.appContext);
        if (licenseEditor != null) {
            licenseEditor.putString("dc_license", licenseTopic);
            licenseEditor.apply();
        }
        // The timezone name is used as the topic as-is, with no prefix, unlike the other
        // categories.
        String timezone = PushUtils.getTimeZoneName();
        SharedPreferences timezonePrefs = this.appContext.getSharedPreferences("push_profile", Context.MODE_PRIVATE);
        String storedTimezone = "";
        if (timezonePrefs != null) {
            storedTimezone = timezonePrefs.getString("dc_timezone", "");
        }
        if (!timezone.equals(storedTimezone)) {
            oldTopics.put("dc_timezone", storedTimezone);
        }
        newTopics.put("dc_timezone", timezone);
        SharedPreferences.Editor timezoneEditor = prefsStore.getEditor(this.appContext);
        if (timezoneEditor != null) {
            timezoneEditor.putString("dc_timezone", timezone);
            timezoneEditor.apply();
        }
        // Everything in this block runs only on the first call of a new day.
        if (touch != 0) {
            LOG.debug(newTopics.toString());
            EventTracker tracker = EventTracker.getInstance();
            HashMap<String, Object> eventParams = new HashMap<>();
            eventParams.put("timezone_label", timezone);
            eventParams.put("country", region);
            eventParams.put("language", language);
            eventParams.put("locale_id", locale);
            eventParams.put("is_pro", isPro);
            tracker.trackEvent("track_user_info", eventParams);
            // The values are copied before iterating. Empty stored values are skipped, since there
            // is no topic to leave.
            for (String oldTopic : new ArrayList<>(oldTopics.values())) {
                if (!TextUtils.isEmpty(oldTopic)) {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(oldTopic).addOnCompleteListener(new UnsubscribeTopicListener(this, oldTopic));
                }
            }
            // Every current topic is subscribed again on each sending day, even if it is
            // unchanged.
            for (String newTopic : new ArrayList<>(newTopics.values())) {
                FirebaseMessaging.getInstance().subscribeToTopic(newTopic).addOnCompleteListener(new SubscribeTopicListener(this, newTopic));
            }
            // The day marker is saved as soon as the tasks are started, not when they finish. A
            // failed subscribe is only logged, and it is not attempted again before the next day.
            SharedPreferences.Editor dayEditor = prefsStore.getEditor(this.appContext);
            if (dayEditor != null) {
                dayEditor.putLong("last_send_track_event_time", dayStart);
                dayEditor.apply();
            }
        }
    }
}

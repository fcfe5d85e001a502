package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase Analytics: events are kept in memory, nothing is sent.
 */
public class FirebaseAnalytics {
    private static FirebaseAnalytics sInstance;

    public final Recorder a = new Recorder();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    /** The app instance id. */
    public Task<String> a() {
        return Tasks.forResult("local-app-instance-id");
    }

    public static class Recorder {
        public final List<String> events = new ArrayList<>();

        public void zzx(String name, Bundle params) {
            // Params are dropped here; Firebase logs them with the event.
            events.add(name);
        }
    }

    public static class Event {
        public static final String APP_OPEN = "app_open";
        public static final String CAMPAIGN_DETAILS = "campaign_details";
    }

    public static class Param {
        public static final String CAMPAIGN = "campaign";
    }
}

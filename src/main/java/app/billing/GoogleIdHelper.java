/*
 * Looks up the advertising ID and the Firebase user ID. Each fetchGaid call starts a new thread
 * running GaidFetchTask, which calls both blocking queries and posts the outcome through
 * mainHandler. The user ID is cached in userId after the first successful lookup.
 */
package app.billing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.util.helpers.GeneralHelpers;
import app.support.ThLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 谷歌广告 id
 */

public final class GoogleIdHelper {

    public static final ThLog LOG = new ThLog("GoogleIdUtility");

    /**
     * Volatile together with the double-checked lock in getInstance, so racing threads still get
     * one shared instance.
     */
    public static volatile GoogleIdHelper instance = null;

    /**
     * Cache for the Firebase user ID; once non-null, queryFirebaseUserId returns it without a new
     * lookup.
     */
    public String userId;

    @NonNull
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @NonNull
    public static GoogleIdHelper getInstance() {
        if (instance == null) {
            synchronized (GoogleIdHelper.class) {
                if (instance == null) {
                    instance = new GoogleIdHelper();
                }
            }
        }
        return instance;
    }

    public void fetchGaid(@NonNull Context context, @NonNull GaidCallback callback) {
        new Thread(new GaidFetchTask(this,  context, callback)).start();
    }

    /**
     * Blocking call. Any exception is logged and leaves no info, so "" is returned and
     * GaidFetchTask takes the failure path.
     */
    @WorkerThread
    public String queryAdvertisingId(@NonNull Context context) {
        AdvertisingIdClient.Info adInfo = null;
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (Exception e) {
            LOG.error((String) null, e);
        }
        return adInfo != null ? adInfo.getId() : "";
    }

    /**
     * Waits at most 2 seconds for the task returned by a(). On timeout, task failure or interrupt
     * it returns whatever userId holds, which may be null. A late completion still fills the cache
     * for the next call.
     */
    @WorkerThread
    public String queryFirebaseUserId(@NonNull Context context) {
        if (userId != null) {
            return userId;
        }
        try {
            final CountDownLatch latch = new CountDownLatch(1);
            LOG.debug("===> begin query firebase userid ");
            FirebaseAnalytics.getInstance(context)
                    .a()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(@NonNull Task<String> task) {
                            if (task.isSuccessful()) {
                                userId = task.getResult();
                            }
                            LOG.debug(
                                    GeneralHelpers.newBuilderWithString("firebase userid: ")
                                            .append(userId)
                                            .toString());
                            latch.countDown();
                        }
                    });
            latch.await(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            LOG.error((String) null, e);
        }
        return userId;
    }

    /**
     * str is the advertising ID and str2 the user ID, which may be null in either callback.
     */
    public interface GaidCallback {
        @MainThread
        void onFetchGaidSuccess(@NonNull String str, String str2);

        @MainThread
        void onFetchGaidFailure(String str);
    }
}

/*
 * A WorkManager job that keeps the server-side installation record in step with the stored push
 * token. doWork subscribes to the common topics, then reads the token from push_profile and fails
 * when it is missing. If no uid is stored, the job registers the installation and saves the
 * returned uid and a timestamp. Otherwise, when a recorded timestamp is at least a day old, it
 * posts an update that carries the uid. A failed request from either step goes through
 * retryOrFail, whose static counter is shared across runs.
 */
package com.welvelix.common.push.work;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import app.support.core.AppLogger;
import app.push.PushManager;
import app.push.PushPrefs;
import app.push.request.PushRequestController;
import app.push.request.HttpClientHolder;
import app.support.ThLog;
import app.support.device.config.ClientInfoProvider;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PushUpdateUserInfoPeriodicWorker extends Worker {

    public static final AppLogger logger = new AppLogger("PushUpdateUserInfoPeriodicWorker");
    /**
     * Static, so the count carries across worker instances and retry attempts in the process;
     * retryOrFail resets it to zero when it gives up.
     */
    public static final AtomicInteger retryCount = new AtomicInteger(0);

    public PushUpdateUserInfoPeriodicWorker(@NonNull Context context,
                                            @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        // Topic subscription happens on every run before the token check, so it still runs when
        // the job later fails for lack of a token.
        PushManager.getInstance().subscribeCommonTopics();
        String pushToken;
        Context context = getApplicationContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences("push_profile", Context.MODE_PRIVATE);
        if (sharedPreferences == null) {
            pushToken = null;
        } else {
            pushToken = sharedPreferences.getString("firebase_token", null);
        }
        // A missing or empty token ends the run with failure rather than retry, because neither
        // request can be built without it.
        if (pushToken != null && !pushToken.isEmpty()) {
            // Register the installation when no uid is stored yet
            PushRequestController registerClient = PushRequestController.getInstance();
            ThLog apiLogger = PushRequestController.LOG;
            apiLogger.debug("requestRegisterUser enter");
            String registeredUid = PushPrefs.getUid(PushManager.getInstance().appContext);
            // In this Pair, first means a request was sent and second means it succeeded. The
            // value (false, false) means registration was skipped because a uid is already stored.
            android.util.Pair<Boolean, Boolean> result;
            if (registeredUid != null && !registeredUid.isEmpty()) {
                result = Pair.create(false, false);
            } else {
                String clientInfo = ClientInfoProvider.getInstance().getInfo(PushManager.getInstance().appContext);
                boolean registered;
                try {
                    OkHttpClient client = HttpClientHolder.getInstance().client;
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url("https://push.service.example/api/v1/installation/register");
                    // The body is built from the token and the client info, and parseResponse
                    // turns the response into an (ok, body string) pair.
                    JSONObject userInfo = registerClient.buildRegisterBody(pushToken, clientInfo);
                    requestBuilder.method("POST", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), userInfo.toString()));
                    Response response = FirebasePerfOkHttpClient.execute(client.newCall(requestBuilder.build()));
                    apiLogger.debug("requestRegisterUser: enter");
                    Pair<Boolean, String> responseResult = registerClient.parseResponse(response);
                    if (responseResult.first) {
                        try {
                            // Success needs both an ok response and a data object in its JSON. A
                            // uid missing from data is stored as an empty string by optString, and
                            // the next run then sees no uid and registers again.
                            JSONObject responseData = new JSONObject(responseResult.second).optJSONObject("data");
                            if (responseData != null) {
                                Context pushContext = PushManager.getInstance().appContext;
                                String uid = responseData.optString("uid");
                                SharedPreferences.Editor editor = PushPrefs.profilePrefs.getEditor(pushContext);
                                if (editor != null) {
                                    editor.putString("uid", uid);
                                    editor.apply();
                                }
                                PushPrefs.setUpdatedRegisterUserInfoTime(PushManager.getInstance().appContext, System.currentTimeMillis());
                                apiLogger.debug("requestRegisterUser: success");
                                registered = true;
                            } else {
                                registered = false;
                            }
                        } catch (JSONException e) {
                            PushRequestController.LOG.error("requestRegisterUser: " + e.getMessage(), null);
                            registered = false;
                        }
                    } else {
                        registered = false;
                    }
                } catch (IOException e) {
                    PushRequestController.LOG.error("requestRegisterUser: " + e.getMessage(), null);
                    registered = false;
                }
                // A network error, a non-ok response or an unparsable body all give (true, false),
                // which sends the run to retryOrFail.
                result = Pair.create(true, registered);
            }
            // Once registration was attempted, the run ends either way; the update step runs only
            // on runs where registration was skipped.
            if (result.first) {
                logger.debug("requestRegisterUser has called");
                if (result.second) {
                    logger.debug("requestRegisterUser execute success");
                    return ListenableWorker.Result.success();
                } else {
                    logger.debug("requestRegisterUser execute failure");
                    return retryOrFail();
                }
            } else {
                logger.debug("requestRegisterUser not need execute");
            }

            // Update the user info at most once a day
            PushRequestController updateClient = PushRequestController.getInstance();
            ThLog updateLogger = PushRequestController.LOG;
            updateLogger.debug("requestUpdateUser enter");
            String storedUid = PushPrefs.getUid(PushManager.getInstance().appContext);
            android.util.Pair<Boolean, Boolean> updateResult;
            if (storedUid != null && !storedUid.isEmpty()) {
                long currentTimeMillis = System.currentTimeMillis();
                SharedPreferences profilePreferences = PushManager.getInstance().appContext.getSharedPreferences("push_profile", Context.MODE_PRIVATE);
                long lastUpdateTime;
                if (profilePreferences == null) {
                    lastUpdateTime = 0L;
                } else {
                    lastUpdateTime = profilePreferences.getLong("updated_register_user_info_time", 0L);
                }
                // A zero timestamp means none was recorded, and the update is skipped. Otherwise
                // 86400000 ms is one day, and abs makes a clock moved back by a day also count.
                // Example: last update at 1,000,000 and now 87,400,000 gives a gap of exactly
                // 86,400,000, which qualifies.
                if (lastUpdateTime != 0L && Math.abs(currentTimeMillis - lastUpdateTime) >= 86400000L) {
                    JSONObject userInfo = updateClient.buildRegisterBody(pushToken, ClientInfoProvider.getInstance().getInfo(PushManager.getInstance().appContext));
                    try {
                        // A failed put is only logged, and the request still goes out without the
                        // uid.
                        userInfo.put("uid", PushPrefs.getUid(PushManager.getInstance().appContext));
                    } catch (JSONException e) {
                        PushRequestController.LOG.error("requestUpdateUserInternal: " + e.getMessage(), null);
                    }
                    boolean updated = false;
                    try {
                        OkHttpClient client = HttpClientHolder.getInstance().client;
                        Request.Builder requestBuilder = new Request.Builder();
                        requestBuilder.url("https://push.service.example/api/v1/installation/update");
                        requestBuilder.method("POST", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), userInfo.toString()));
                        Response response = FirebasePerfOkHttpClient.execute(client.newCall(requestBuilder.build()));
                        ThLog responseLogger = PushRequestController.LOG;
                        responseLogger.debug("requestUpdateUser: enter");
                        Pair<Boolean, String> responseResult = updateClient.parseResponse(response);
                        // Only an ok response refreshes the timestamp. A failed update therefore
                        // still qualifies on the next run, besides being retried.
                        if (responseResult.first) {
                            PushPrefs.setUpdatedRegisterUserInfoTime(PushManager.getInstance().appContext, System.currentTimeMillis());
                            responseLogger.debug("requestUpdateUser: success");
                            updated = true;
                        }
                    } catch (IOException e) {
                        PushRequestController.LOG.error("requestUpdateUser: " + e.getMessage(), null);
                    }
                    updateResult = Pair.create(true, updated);
                } else {
                    updateLogger.debug("lastTime is not need update");
                    updateResult = Pair.create(false, false);
                }
            } else {
                updateLogger.debug("uid == null || uid.isEmpty()");
                updateResult = Pair.create(false, false);
            }

            if (updateResult.first) {
                logger.debug("requestUpdateUser has called");
                if (updateResult.second) {
                    logger.debug("requestUpdateUser execute success");
                    return Result.success();
                } else {
                    logger.debug("requestUpdateUser execute failure");
                    return retryOrFail();
                }
            } else {
                logger.debug("requestUpdateUser not need execute");
                return Result.success();
            }

        } else {
            logger.error("token == null", null);
            return Result.failure();
        }
    }

    public final Result retryOrFail() {
        // With the counter at 0, 1 or 2, the job retries and the counter goes up. On the fourth
        // consecutive failure it reads 3, is reset to zero and the job fails. Successes leave the
        // count as it is.
        if (retryCount.get() >= 3) {
            retryCount.set(0);
            return Result.failure();
        } else {
            retryCount.incrementAndGet();
            logger.error("retry doWork: " + retryCount.get() + " time", null);
            return Result.retry();
        }
    }

}

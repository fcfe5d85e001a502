/*
 * Receives push messages, drops malformed or repeated ones, and rebroadcasts each new one inside
 * the app; it also stores refreshed registration tokens. onMessageReceived reads push_id, time,
 * data and channel from the payload and parses data as JSON. It then creates the shared PushRouter
 * under a class lock, registering PushPlugins first, if none exists yet. Under the router's own
 * lock it records the id in the router's history, saves state and sends a RECEIVE broadcast
 * limited to the app's package. onNewToken writes the token to the profile preferences and caches
 * it on PushManager.
 */
package com.welvelix.common.push.service;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.support.core.AppLogger;
import app.push.PushManager;
import app.support.core.push.PushPlugins;
import app.push.PushPrefs;
import app.push.PushRouter;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class PushFirebaseMessagingService extends FirebaseMessagingService {

    public static final AppLogger logger = new AppLogger("PushFirebaseMessagingService");

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        logger.debug("PushFCM : onMessageReceived");
        // Each field is an optional map entry and is null when absent; only push_id and time are
        // required further down.
        String pushId = remoteMessage.getData().get("push_id");
        String sendTime = remoteMessage.getData().get("time");
        String dataStr = remoteMessage.getData().get("data");
        String channel = remoteMessage.getData().get("channel");
        JSONObject data = null;
        // A missing data field is allowed and is sent on as "{}". A present but malformed one
        // drops the whole push before the router is touched, so its id is never recorded.
        if (dataStr != null) {
            try {
                data = new JSONObject(dataStr);
            } catch (JSONException e) {
                logger.error("PushFCM : Ignoring push because of JSON exception while processing: " + dataStr, e);
                return;
            }
        }

        // Lazily create the router, registering the push plugins first
        PushRouter router;
        // Locking on the class means the router is created at most once even when messages arrive
        // on several threads. If PushPlugins was already set by other code while the router is
        // still null, this throws IllegalStateException and the push is lost.
        synchronized (PushRouter.class) {
            if (PushRouter.instance == null) {
                PushPlugins plugins = new PushPlugins(this);
                synchronized (PushPlugins.LOCK) {
                    if (PushPlugins.instance != null) {
                        throw new IllegalStateException("PushPlugins is already initialized");
                    }
                    PushPlugins.instance = plugins;
                }
                // The plugin singleton supplies two paths: the data directory holds the push
                // directory, and the state directory holds the pushState file the router is loaded
                // from.
                PushPlugins dataPlugins;
                synchronized (PushPlugins.LOCK) {
                    dataPlugins = PushPlugins.instance;
                }
                File pushDir = new File(dataPlugins.getDataDir(), "push");
                PushPlugins statePlugins;
                synchronized (PushPlugins.LOCK) {
                    statePlugins = PushPlugins.instance;
                }
                File stateFile = new File(statePlugins.getStateDir(), "pushState");
                PushRouter.instance = PushRouter.load(this, stateFile, pushDir);
            }
            router = PushRouter.instance;
        }

        boolean handled;
        // Holding the router lock makes the history check, the state save and the broadcast one
        // step, so two concurrent deliveries of one push_id cannot both pass addIfNew.
        synchronized (router) {
            handled = false;
            // The push is handled only when both id and time are non-empty and addIfNew accepts
            // the pair. Any other case is logged as a failure and nothing is sent. State is saved
            // right after the history changes and before the broadcast.
            if (!TextUtils.isEmpty(pushId) && !TextUtils.isEmpty(sendTime)
                    && router.history.addIfNew(pushId, sendTime)) {
                router.saveStateToDisk();
                Bundle bundle = new Bundle();
                bundle.putString("com.welvelix.push.Channel", channel);
                if (data == null) {
                    bundle.putString("com.welvelix.push.Data", "{}");
                } else {
                    bundle.putString("com.welvelix.push.Data", data.toString());
                }
                bundle.putString("push_id", pushId);
                Intent intent = new Intent("com.welvelix.push.intent.RECEIVE");
                intent.putExtras(bundle);
                intent.setPackage(router.appContext.getPackageName());
                router.appContext.sendBroadcast(intent);
                handled = true;
            }
        }
        if (handled) {
            logger.debug("handlePush success");
        } else {
            logger.debug("handlePush failure");
        }
    }

    @Override
    public void onNewToken(@NonNull String fcmToken) {
        logger.debug("onNewToken enter");
        // The editor may be null; the token is then only cached in memory on PushManager.
        SharedPreferences.Editor editor = PushPrefs.profilePrefs.getEditor(this);
        if (editor != null) {
            editor.putString("firebase_token", fcmToken);
            editor.apply();
        }

        PushManager.getInstance().cachedToken = fcmToken;

        PushManager.LOG.debug("mIsEasyTrackIsReady || mPushToken == null");
    }
}

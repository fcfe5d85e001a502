/*
 * Handles push broadcasts for dismiss, open and receive. It reads a push_id extra, using "NONE"
 * when that is empty, and a custom_action_type extra. For five jump types, dismiss and open send
 * their own tracking events, and open also starts MainActivityNew directly. Other messages are
 * reported through the PushBroadcastHandler held as PushManager's listener, then passed on to the
 * superclass. Each handler needs the PushManager singleton to exist and its listener to be a
 * PushBroadcastHandler, or the cast fails.
 */
package com.welvelix.common.push.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.melrilix.videoeditor.main.ui.activity.MainActivityNew;

import app.support.ThLog;
import app.push.PushManager;
import app.common.track.EventTracker;
import app.billing2.PushBroadcastHandler;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ThPushBroadcastReceiver extends PushBroadcastReceiver {
    public static final ThLog logger = new ThLog("ThPushBroadcastReceiver");

    @Override
    public void onPushDismiss(Context context, Intent intent) {
        // Push消息被清除时上报事件；自定义跳转类型的消息单独上报 push_custom_dismiss
        logger.debug("==> onPushDismiss");
        String pushMessageId = intent.getStringExtra("push_id");
        logger.debug("push message id: " + pushMessageId);
        // Replacing an empty or null id keeps tracking events from ever carrying a blank push_id.
        if (TextUtils.isEmpty(pushMessageId)) {
            pushMessageId = "NONE";
        }

        // The cast throws ClassCastException if the registered listener is of another type. It
        // runs before the action type is checked.
        PushBroadcastHandler pushBroadcastHandler = (PushBroadcastHandler) PushManager.getInstance().listener;
        boolean handleDefaultAction = true;
        String customActionType = intent.getStringExtra("custom_action_type");
        // Calling equals on the constants handles a missing extra: a null type matches none of
        // them and takes the default path.
        if ("push_action_jump_slideshow".equals(customActionType) || "push_action_jump_template".equals(customActionType)
                ||"push_action_jump_effect".equals(customActionType) || "push_action_jump_music".equals(customActionType)
                || "push_action_jump_sticker".equals(customActionType)) {
            EventTracker eventTracker = EventTracker.getInstance();
            HashMap<String, Object> params = new HashMap<>();
            params.put("push_id", pushMessageId);
            eventTracker.sendEvent("push_custom_dismiss", params);
            // Custom types skip the push_dismiss report, so each dismiss is tracked by exactly one
            // event.
            handleDefaultAction = false;
        }
        if (handleDefaultAction) {
            pushBroadcastHandler.reportPushAction("push_dismiss", intent);
        }
    }

    @Override
    public void onPushOpen(Context context, Intent intent) {
        // 自定义跳转类型的消息直接打开 MainActivityNew，此时不再调用 super.onPushOpen()
        logger.debug("==> onPushOpen");
        String pushMessageId = intent.getStringExtra("push_id");
        logger.debug("push message id: " + pushMessageId);
        if (TextUtils.isEmpty(pushMessageId)) {
            pushMessageId = "NONE";
        }

        PushBroadcastHandler pushBroadcastHandler = (PushBroadcastHandler) PushManager.getInstance().listener;
        boolean handleDefaultAction = true;
        String customActionType = intent.getStringExtra("custom_action_type");
        if ("push_action_jump_slideshow".equals(customActionType) || "push_action_jump_template".equals(customActionType)
                ||"push_action_jump_effect".equals(customActionType) || "push_action_jump_music".equals(customActionType)
                || "push_action_jump_sticker".equals(customActionType)) {
            EventTracker eventTracker = EventTracker.getInstance();
            HashMap<String, Object> params = new HashMap<>();
            params.put("push_id", pushMessageId);
            eventTracker.sendEvent("push_custom_open", params);
            PushBroadcastHandler.logger.error("=========> " + intent, null);
            String actionType = intent.getStringExtra("custom_action_type");
            Intent mainIntent = new Intent(context, MainActivityNew.class);
            // MainActivityNew receives the jump type as its intent action, for example
            // push_action_jump_music.
            mainIntent.setAction(actionType);
            // The context here is a receiver context, not an Activity, and starting an activity
            // from it without FLAG_ACTIVITY_NEW_TASK throws.
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mainIntent);
            handleDefaultAction = false;
        }
        if (handleDefaultAction) {
            pushBroadcastHandler.reportPushAction("push_open", intent);
            // The superclass open handling runs only for non-custom types, after the push_open
            // report.
            super.onPushOpen(context, intent);
        }
    }

    @Override
    public void onPushReceive(Context context, Intent intent) {
        // 解析推送数据并交给监听器处理，监听器返回 false 时不再继续默认处理
        logger.debug("==> onPushReceive");
        String pushDataString = intent.getStringExtra("com.welvelix.push.Data");
        String pushMessageIdString = intent.getStringExtra("push_id");
        // Without a payload, neither the handler nor the superclass is called.
        if (pushDataString == null) {
            logger.error("Can not get push data from intent.", null);
            return;
        }
        logger.debug("Received push data: " + pushDataString);
        logger.debug("push message id: " + pushMessageIdString);

        if (TextUtils.isEmpty(pushMessageIdString)) {
            pushMessageIdString = "NONE";
        }

        boolean continueHandlePush = true;
        try {
            JSONObject jsonObject = new JSONObject(pushDataString);
            PushBroadcastHandler pushBroadcastHandler = (PushBroadcastHandler) PushManager.getInstance().listener;
            // The handler's return value decides whether the superclass also processes the push.
            continueHandlePush = pushBroadcastHandler.handlePush(context, intent, pushMessageIdString, jsonObject);
        } catch (JSONException e) {
            // A parse failure leaves continueHandlePush true. A malformed payload such as "abc"
            // skips the handler but still reaches super.onPushReceive.
            logger.error("Unexpected JSONException when receiving push data: ", e);
        }

        if (continueHandlePush) {
            super.onPushReceive(context, intent);
        }
    }
}

/*
 * Handles an incoming push in one of two ways, depending on whether customData has an alert key.
 * With that key, it records a push_receive analytics event and returns true; the event carries an
 * action type read from the intent's JSON extra. Without it, it sends a push_custom_receive event
 * keyed by the alert text, hands the data to PushNotifier and returns false.
 */
package app.billing2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.push.PushCallback;
import app.support.AppLogger;
import app.support.analytics.EventTracker;

public class PushBroadcastHandler implements PushCallback {
    public static final AppLogger logger = new AppLogger("PTParserPushBroadcastHandler");

    @Override
    public boolean handlePush(Context context, Intent pushIntent, @NonNull String alert, @NonNull JSONObject customData) {
        if (customData.has("alert")) {
            // is a notification intent (has alert)
            reportPushAction("push_receive", pushIntent);
            return true;
        } else {
            // is a message/data intent (not have alert)

            if (TextUtils.isEmpty(alert)) {
                // A null or empty alert is replaced with NONE, so the push_id parameter is never
                // blank.
                alert = "NONE";
            }
            {
                EventTracker eventTracker = EventTracker.getInstance();
                HashMap<String, Object> params = new HashMap<>();
                params.put("push_id", alert);
                eventTracker.sendEvent("push_custom_receive", params);
                PushNotifier pushNotifier = new PushNotifier(context);
                // Any exception from logging or handling the data is logged and swallowed, so the
                // method still returns false.
                try {
                    PushNotifier.log.debug("Parse data:" + customData.toString());
                    pushNotifier.handleAction(alert, customData);
                } catch (Exception e) {
                    PushNotifier.log.error("Parse json data failed", e);
                }
            }
            return false;
        }
    }

    /**
     * Reads the push's JSON string extra. A missing, empty or unparseable extra gives the action
     * type "none". Valid JSON without custom_action_type gives an empty string, because optString
     * returns one.
     */
    public final void reportPushAction(String event, Intent intent) {
        String jsonStr = intent.getStringExtra("com.welvelix.push.Data");
        JSONObject data = null;
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                data = new JSONObject(jsonStr);
            } catch (JSONException e) {
                logger.error("Unexpected JSONException when receiving push data: ", e);
            }
        }

        String pushCustomActionType;
        if (data != null) {
            pushCustomActionType = data.optString("custom_action_type");
        } else {
            pushCustomActionType = "none";
        }

        EventTracker eventTracker = EventTracker.getInstance();
        eventTracker.sendEvent(event, EventTracker.EventParams.of(pushCustomActionType));
    }
}

package app.push;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * The listener PushManager holds; it handles each received push.
 */
public interface PushCallback {

    /**
     * Returns true when the default handling of the push should still run.
     */
    boolean handlePush(Context context, Intent pushIntent, @NonNull String alert, @NonNull JSONObject customData);
}

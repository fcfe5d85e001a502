/*
 * Logs whether a Firebase topic subscription task succeeded or failed, naming the topic. It
 * changes no state and does not retry.
 */
package app.push;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.util.helpers.GeneralHelpers;

public class SubscribeTopicListener implements OnCompleteListener<Void> {
    public final String topic;

    public SubscribeTopicListener(PushManager pushManager, String topic) {
        this.topic = topic;
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        if (task.isSuccessful()) {
            PushManager.LOG.debug(GeneralHelpers.newBuilderWithString("SubscribeToTopic ").append(this.topic).append(" succeeded").toString());
        } else {
            // Logged without an exception, so only the topic name records the failure.
            PushManager.LOG.error(GeneralHelpers.newBuilderWithString("SubscribeToTopic ").append(this.topic).append(" failed").toString(), null);
        }
    }
}

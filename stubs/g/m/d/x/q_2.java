package g.m.d.x;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Stand-in for Firebase's topic subscribe step.
 */
public final class q_2 implements SuccessContinuation<FirebaseMessaging, Void> {
    public final String topic;

    public q_2(String topic) {
        this.topic = topic;
    }

    @Override
    public Task<Void> then(FirebaseMessaging messaging) {
        return messaging.subscribeToTopic(topic);
    }
}

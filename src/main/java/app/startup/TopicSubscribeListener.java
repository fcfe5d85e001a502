/*
 * Logs the outcome of a topic subscription task, with a debug line on success and an error line
 * otherwise.
 */
package app.startup;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.melrilix.videoeditor.application.MainApplication;

public class TopicSubscribeListener implements OnCompleteListener<Void> {
    public TopicSubscribeListener(MainApplication app) {
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        if (task.isSuccessful()) {
            MainApplication.logger.debug("SubscribeToTopic succeeded");
        } else {
            // Both failure and cancellation reach this branch, since isSuccessful is false in
            // either case.
            MainApplication.logger.error("SubscribeToTopic failed", null);
        }
    }
}

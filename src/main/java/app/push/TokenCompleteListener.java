/*
 * When the token request finishes, logs whether it succeeded and schedules the hourly user-info
 * work either way.
 */
package app.push;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.util.helpers.GeneralHelpers;

public class TokenCompleteListener implements OnCompleteListener<String> {
    public final PushManager owner;

    public TokenCompleteListener(PushManager pushManager) {
        this.owner = pushManager;
    }

    @Override
    public void onComplete(@NonNull Task<String> task) {
        PushManager.LOG.debug(GeneralHelpers.newBuilderWithString("getToken ==> complete, isSuccessful:").append(task.isSuccessful()).toString());
        // Runs on success and failure alike, and the KEEP policy leaves an already scheduled job
        // untouched.
        PushManager.enqueueUpdateUserInfoWork(this.owner);
    }
}

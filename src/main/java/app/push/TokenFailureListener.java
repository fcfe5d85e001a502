/*
 * Logs a failed token request's message and still schedules the hourly user-info work.
 */
package app.push;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

import app.util.helpers.GeneralHelpers;

public class TokenFailureListener implements OnFailureListener {
    public final PushManager owner;

    public TokenFailureListener(PushManager pushManager) {
        this.owner = pushManager;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        PushManager.LOG.error(GeneralHelpers.newBuilderWithString("getToken: ").append(e.getMessage()).toString(), null);
        // With the KEEP policy, a duplicate call keeps the existing job.
        PushManager.enqueueUpdateUserInfoWork(this.owner);
    }
}

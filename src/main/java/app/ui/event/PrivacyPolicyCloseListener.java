/*
 * Closes the privacy policy screen by finishing the activity given at construction when the
 * attached view is clicked.
 */
package app.ui.event;

import android.view.View;

import com.melrilix.videoeditor.main.ui.activity.PrivacyPolicyActivity;

public class PrivacyPolicyCloseListener implements View.OnClickListener {
    public final PrivacyPolicyActivity activity;

    public PrivacyPolicyCloseListener(PrivacyPolicyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

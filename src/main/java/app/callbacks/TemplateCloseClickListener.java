package app.callbacks;

import android.view.View;

import com.dalrivio.deluxe.multitrack.activity.TemplateActivity;

/**
 * Routes the close button click through the activity's normal back handling.
 */
public final class TemplateCloseClickListener implements View.OnClickListener {

    public final TemplateActivity activity;

    public TemplateCloseClickListener(TemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any back handling the activity overrides also applies to this button.
        activity.onBackPressed();
    }
}

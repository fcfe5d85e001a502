package app.callbacks;

import android.view.View;

import com.dalrivio.deluxe.multitrack.activity.TemplateDetailActivity;

/**
 * Routes the close button click through the activity's normal back handling, so leaving
 * fullscreen playback comes first.
 */
public final class TemplateDetailCloseClickListener implements View.OnClickListener {

    public final TemplateDetailActivity activity;

    public TemplateDetailCloseClickListener(TemplateDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Going through onBackPressed keeps one exit path for this button and the system back key.
        activity.onBackPressed();
    }
}

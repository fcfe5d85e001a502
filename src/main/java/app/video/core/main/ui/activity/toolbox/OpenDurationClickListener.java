package app.video.core.main.ui.activity.toolbox;

import android.view.View;

import com.melrilix.videoeditor.main.ui.activity.toolbox.GIFActivity;

/**
 * The header's left button goes back, through the screen's leave confirmation.
 */
public final class OpenDurationClickListener implements View.OnClickListener {
    public final GIFActivity activity;

    public OpenDurationClickListener(GIFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Goes through onBackPressed rather than finish, so the leave confirmation still shows.
        activity.onBackPressed();
    }
}

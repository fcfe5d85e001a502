package app.ui.event;

import android.view.View;

import com.melrilix.videoeditor.main.ui.activity.SettingsActivity;

/**
 * Closes {@link SettingsActivity} on click.
 *
 * <p>Simply finishes the activity with no result.</p>
 */
public final class SettingsCloseListener implements View.OnClickListener {

    private final SettingsActivity activity;

    public SettingsCloseListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Finishes without setting a result.
        activity.finish();
    }
}

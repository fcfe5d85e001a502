package app.ui.event;

import android.view.View;

import com.melrilix.videoeditor.main.ui.activity.DraftActivity;

/**
 * Handles the back button in {@link DraftActivity}.
 *
 * <p>Delegates to the activity's onBackPressed().</p>
 */
public final class DraftBackListener implements View.OnClickListener {

    private final DraftActivity activity;

    public DraftBackListener(DraftActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Goes through onBackPressed so the activity's own back handling applies.
        activity.onBackPressed();
    }
}

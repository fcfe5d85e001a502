package app.ui.event;

import android.view.View;

import com.melrilix.videoeditor.main.ui.activity.ToolboxActivity;

/**
 * Handles the back button click in {@link ToolboxActivity}.
 *
 * <p>Delegates to the activity's onBackPressed().</p>
 */
public final class ToolboxBackListener implements View.OnClickListener {

    private final ToolboxActivity activity;

    public ToolboxBackListener(ToolboxActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Goes through onBackPressed so the activity's own back handling applies.
        activity.onBackPressed();
    }
}

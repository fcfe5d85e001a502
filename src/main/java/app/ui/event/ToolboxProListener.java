package app.ui.event;

import android.view.View;

import com.melrilix.videoeditor.main.ui.activity.ProLicenseUpgradeActivity;
import com.melrilix.videoeditor.main.ui.activity.ToolboxActivity;

import java.util.Objects;

/**
 * Handles the "Pro" button click in {@link ToolboxActivity}.
 *
 * <p>Navigates to the Pro upgrade screen with the {@code tool_box} source tag.</p>
 */
public final class ToolboxProListener implements View.OnClickListener {

    private final ToolboxActivity activity;

    public ToolboxProListener(ToolboxActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Throws at once if no activity was given, before navigating.
        Objects.requireNonNull(activity);
        // The source tag tells the Pro screen that the toolbox opened it.
        ProLicenseUpgradeActivity.start(activity, "tool_box");
    }
}

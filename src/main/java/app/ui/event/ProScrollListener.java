/*
 * Writes into ProLicenseUpgradeActivity's public scrollForward field, which the activity owns.
 * This listener keeps no state of its own.
 */
package app.ui.event;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrilix.videoeditor.main.ui.activity.ProLicenseUpgradeActivity;

/**
 * Flips the activity's scroll direction flag each time the list stops scrolling.
 */
public class ProScrollListener extends RecyclerView.OnScrollListener {

    private final ProLicenseUpgradeActivity activity;

    public ProScrollListener(ProLicenseUpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // Dragging and settling states are ignored, so a fling that passes through several states
        // flips the flag once, when it reaches idle. Starting from true, one stop gives false and
        // a second stop gives true again.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            activity.scrollForward = !activity.scrollForward;
        }
    }
}

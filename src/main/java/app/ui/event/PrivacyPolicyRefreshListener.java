package app.ui.event;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melrilix.videoeditor.main.ui.activity.PrivacyPolicyActivity;

/**
 * Refresh listener that ignores pulls. Reloading is driven only by the web client's page
 * callbacks.
 */
public class PrivacyPolicyRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public PrivacyPolicyRefreshListener(PrivacyPolicyActivity activity) {
    }

    @Override
    public void onRefresh() {
        // Nothing to do on a pull to refresh.
    }
}

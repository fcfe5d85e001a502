/*
 * Click handler that forwards every click to the stored AEListActivity's onBackPressed, so the
 * button acts like a back press; the view is unused.
 */
package app.ae.listeners;

import android.view.View;

import com.dalrivio.lite.ae.AEListActivity;

public final class AEListBackListener implements View.OnClickListener {

    public final AEListActivity activity;

    public AEListBackListener(AEListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}

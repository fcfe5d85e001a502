/*
 * Click handler that sends every click to the stored AESameListActivity's onBackPressed, so the
 * button acts like a back press; the view is unused.
 */
package app.ae.listeners;

import android.view.View;

import com.dalrivio.lite.ae.AESameListActivity;

public final class AESameListBackListener implements View.OnClickListener {

    public final AESameListActivity activity;

    public AESameListBackListener(AESameListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}

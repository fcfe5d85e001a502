/*
 * Click handler that routes every click to the stored LiteBaseActivity's onBackPressed, so the
 * button acts like a back press; the view is unused.
 */
package app.base.listeners;

import android.view.View;

import com.dalrivio.lite.base.LiteBaseActivity;

public final class LiteBaseBackListener implements View.OnClickListener {

    public final LiteBaseActivity activity;

    public LiteBaseBackListener(LiteBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}

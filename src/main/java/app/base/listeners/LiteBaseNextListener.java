/*
 * Click handler that routes every click to the stored LiteBaseActivity's onNextClick, leaving what
 * the next step does to the activity; the view is unused.
 */
package app.base.listeners;

import android.view.View;

import com.dalrivio.lite.base.LiteBaseActivity;

public final class LiteBaseNextListener implements View.OnClickListener {

    public final LiteBaseActivity activity;

    public LiteBaseNextListener(LiteBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onNextClick();
    }
}

/*
 * Forwards a click on the attached view to the lite activity's back handling, as a system back
 * press would.
 */
package app.ui.listeners.lite;

import android.view.View;

import com.melrilix.videoeditor.main.ui.activity.base.LiteBaseActivity;

public final class LiteBackClickListener implements View.OnClickListener {
    public final LiteBaseActivity activity;

    public LiteBackClickListener(LiteBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}

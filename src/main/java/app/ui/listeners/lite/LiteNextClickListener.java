/*
 * Forwards a click on the attached view to the lite activity's onNextClick, which decides what the
 * next step does.
 */
package app.ui.listeners.lite;

import android.view.View;

import com.melrilix.videoeditor.main.ui.activity.base.LiteBaseActivity;

public final class LiteNextClickListener implements View.OnClickListener {
    public final LiteBaseActivity activity;

    public LiteNextClickListener(LiteBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onNextClick();
    }
}

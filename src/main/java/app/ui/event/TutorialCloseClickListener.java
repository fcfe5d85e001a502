/*
 * Finishes the TutorialActivity it was built with whenever the bound view is clicked, which closes
 * the tutorial screen.
 */
package app.ui.event;

import android.view.View;

import com.melrilix.videoeditor.main.ui.activity.TutorialActivity;

public final class TutorialCloseClickListener implements View.OnClickListener {
    
    public final TutorialActivity activity;
    
    public TutorialCloseClickListener(final TutorialActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View v) {
        activity.finish();
    }
}

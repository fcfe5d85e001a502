/*
 * Closes the misc info debug screen by finishing the activity given at construction whenever the
 * attached view is clicked.
 */
package app.ui.listeners.developer;

import android.view.View;

import com.melrilix.videoeditor.main.ui.activity.developer.MiscInfoDebugActivity;

public class MiscInfoCloseListener implements View.OnClickListener {
    public final MiscInfoDebugActivity activity;

    public MiscInfoCloseListener(MiscInfoDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}

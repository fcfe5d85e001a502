/*
 * Closes the developer screen by finishing the activity given at construction whenever the
 * attached view is clicked.
 */
package app.ui.listeners.developer;

import android.view.View;

import com.melrilix.videoeditor.main.ui.activity.developer.DeveloperActivity;

public final class DeveloperCloseListener implements View.OnClickListener {
    public final DeveloperActivity activity;

    public DeveloperCloseListener(DeveloperActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}

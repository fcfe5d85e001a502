package app.ui.event;

import com.melrilix.videoeditor.main.ui.activity.SaveResultActivity;

/**
 * Closes {@link SaveResultActivity} on click.
 *
 * <p>Simply finishes the activity with no result.</p>
 */
public class SaveResultCloseListener implements android.view.View.OnClickListener {

    private final SaveResultActivity activity;

    public SaveResultCloseListener(SaveResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View view) {
        // Finishes without setting a result.
        activity.finish();
    }
}

/*
 * Click handler that uses the Save Result activity both as the Intent's context and as the
 * launcher of the home screen.
 */
package app.ui.event;

import android.content.Intent;
import android.view.View;

import com.melrilix.videoeditor.main.ui.activity.MainActivityNew;
import com.melrilix.videoeditor.main.ui.activity.SaveResultActivity;

import java.util.Objects;

/**
 * Opens {@link MainActivityNew} from the Save Result screen.
 *
 * <p>Starts it with FLAG_ACTIVITY_NEW_TASK.</p>
 */
public final class SaveResultHomeListener implements View.OnClickListener {

    private final SaveResultActivity activity;

    public SaveResultHomeListener(SaveResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // A null activity fails here at click time with NullPointerException, before any Intent is
        // built.
        Objects.requireNonNull(activity);
        Intent intent = new Intent(activity, MainActivityNew.class);
        // The flag is added to a start from an activity context. SaveResultActivity is not
        // finished here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}

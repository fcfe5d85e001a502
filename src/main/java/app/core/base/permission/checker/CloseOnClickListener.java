package app.core.base.permission.checker;

import android.app.Activity;
import android.view.View;

/**
 * Closes the activity on a tap.
 */
public class CloseOnClickListener implements View.OnClickListener {
    /**
     * Holds the activity for as long as a view keeps this listener.
     */
    public final Activity activity;

    public CloseOnClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}

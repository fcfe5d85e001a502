/*
 * Click handler that makes a click on its view act like the back key in the template use activity,
 * by calling its onBackPressed.
 */
package app.callbacks;

import android.view.View;

import com.dalrivio.deluxe.multitrack.activity.TemplateUseActivity;

public final class TemplateBackClickListener implements View.OnClickListener {

    public final TemplateUseActivity activity;

    public TemplateBackClickListener(TemplateUseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}

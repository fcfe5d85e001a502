/*
 * Click handler that makes a click on its view act like the back key in the template make
 * activity, by calling its onBackPressed.
 */
package app.callbacks;

import android.view.View;

import com.dalrivio.deluxe.multitrack.activity.TemplateMakeActivity;

public final class TemplateMakeBackClickListener implements View.OnClickListener {

    public final TemplateMakeActivity activity;

    public TemplateMakeBackClickListener(TemplateMakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}

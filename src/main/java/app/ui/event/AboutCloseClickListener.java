/*
 * Closes the About screen: a click on the bound view finishes the AboutActivity passed to the
 * constructor.
 */
package app.ui.event;

import android.view.View;

import com.melrilix.videoeditor.main.ui.activity.AboutActivity;

public class AboutCloseClickListener implements View.OnClickListener {
    
    public final AboutActivity activity;
    
    public AboutCloseClickListener(final AboutActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View v) {
        activity.finish();
    }
}

/*
 * Click listener that calls finish on the toolbar settings activity, whichever view was clicked.
 */
package app.toolbar.listener;

import android.view.View;

import com.melrilix.videoeditor.toolbar.ui.activity.ToolbarSettingActivity;

public class ToolbarCloseListener implements View.OnClickListener {
    public final ToolbarSettingActivity activity;

    public ToolbarCloseListener(ToolbarSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

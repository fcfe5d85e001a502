/*
 * Tab click handler that selects tab 1, passing that index and its own tab view to selectTab.
 */
package app.editor.listeners;

import android.view.View;

import com.melrilix.videoeditor.main.ui.activity.toolbox.CropActivity;

public class CropTabOneListener implements View.OnClickListener {
    public final CropActivity activity;

    public CropTabOneListener(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectTab(1, activity.tabOne);
    }
}

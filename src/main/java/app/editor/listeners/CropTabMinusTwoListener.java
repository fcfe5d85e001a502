/*
 * Tab click handler that selects the -2 tab, passing that index and its own tab view to selectTab.
 */
package app.editor.listeners;

import android.view.View;

import com.melrilix.videoeditor.main.ui.activity.toolbox.CropActivity;

public class CropTabMinusTwoListener implements View.OnClickListener {
    public final CropActivity activity;

    public CropTabMinusTwoListener(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectTab(-2, activity.tabMinusTwo);
    }
}

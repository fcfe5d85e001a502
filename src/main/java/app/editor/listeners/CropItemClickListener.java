/*
 * Click handler that ignores the tapped view and asks the crop screen to select option 4 paired
 * with its fourth item view; the index and view must stay matched.
 */
package app.editor.listeners;

import android.view.View;

import com.melrilix.videoeditor.main.ui.activity.toolbox.CropActivity;

public class CropItemClickListener implements View.OnClickListener {
    public final CropActivity activity;

    public CropItemClickListener(final CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectCropItem(4,activity.itemView4);
    }
}

/*
 * Click handler that ignores the tapped view and asks the crop screen to select option 5 together
 * with its fifth item view, activity.itemView5.
 */
package app.editor.listeners;

import android.view.View;

import com.melrilix.videoeditor.main.ui.activity.toolbox.CropActivity;

public class CropAltItemClickListener implements View.OnClickListener {
    public final CropActivity activity;

    public CropAltItemClickListener(final CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectCropItem(5,activity.itemView5);
    }
}

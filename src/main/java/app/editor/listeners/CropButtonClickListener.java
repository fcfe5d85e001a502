/*
 * Click handler that forwards to the crop activity's selectRatio, passing index 0 and the
 * activity's originalRatioView.
 */
package app.editor.listeners;

import android.view.View;

import com.melrilix.videoeditor.main.ui.activity.toolbox.CropActivity;

public class CropButtonClickListener implements View.OnClickListener {

    public final CropActivity activity;

    public CropButtonClickListener(CropActivity cropActivity){
        activity = cropActivity;
    }

    @Override
    public void onClick(View v) {
        activity.selectRatio(0, activity.originalRatioView);
    }
}

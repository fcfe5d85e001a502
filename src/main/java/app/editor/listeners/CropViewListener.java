/*
 * Reacts to crop-frame moves on the crop screen. It enables the done button once the crop's width
 * or height differs from the source media, refreshes the crop info, and reschedules a preview
 * update.
 */
package app.editor.listeners;

import com.dalrivio.deluxe.multitrack.ui.crop.CropView;
import com.melrilix.videoeditor.main.ui.activity.toolbox.CropActivity;

public class CropViewListener implements CropView.ICropListener {

    public final CropActivity activity;

    public CropViewListener(CropActivity cropActivity){
        activity = cropActivity;
    }

    @Override
    public void onMove() {
        if (!activity.doneView.isEnabled()) {
            if (activity.cropView.getCrop().width() != activity.sourceMedia.getWidth()
                    || activity.cropView.getCrop().height() != activity.sourceMedia.getHeight()) {
                activity.doneView.setEnabled(true);
            }
        }
        CropActivity.updateCropInfo(activity);
        if (activity.previewView != null) {
            // Removing before posting debounces rapid moves, so only the last move within 10 ms
            // runs updateRunnable.
            activity.previewView.removeCallbacks(activity.updateRunnable);
            activity.previewView.postDelayed(activity.updateRunnable, 10);
        }
    }

    @Override
    public void onPlayState() {

    }
}

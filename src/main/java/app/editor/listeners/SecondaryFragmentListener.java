package app.editor.listeners;

import com.alvaza.models.VisualFilterConfig;
import com.dalrivio.deluxe.multitrack.ui.ColorpickerView;
import com.melrilix.videoeditor.main.ui.activity.toolbox.VideoEditAloneActivity;

public class SecondaryFragmentListener implements ColorpickerView.ColorListener {
    public final VideoEditAloneActivity activity;

    public SecondaryFragmentListener(VideoEditAloneActivity activity) {
        this.activity = activity;
    }

    /**
     * Applies the new color with the thresholds chromaKeyFragment holds now. No mode is set here, unlike
     * CutoutFragmentListener.
     */
    @Override
    public void onColorSelected(int color) {
        activity.chromaKeyFragment.setColor(color);
        final VisualFilterConfig.ChromaKey cutout = new VisualFilterConfig.ChromaKey(color);
        cutout.setThresholdUpper(activity.chromaKeyFragment.getUpperValue());
        cutout.setThresholdLower(activity.chromaKeyFragment.getLowerValue());
        activity.player.setFilter(cutout);
    }
}

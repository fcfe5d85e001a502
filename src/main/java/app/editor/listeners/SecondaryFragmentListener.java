/*
 * Applies a colour picked in the colour picker as a chroma key, reusing the chroma view's current
 * thresholds.
 */
package app.editor.listeners;

import com.alvaza.models.VisualFilterConfig;
import com.dalrivio.deluxe.multitrack.ui.ColorpickerView;
import com.melrilix.videoeditor.main.ui.activity.toolbox.VideoEditAloneActivity;

public class SecondaryFragmentListener implements ColorpickerView.ColorListener {
    public final VideoEditAloneActivity activity;

    public SecondaryFragmentListener(VideoEditAloneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorSelected(int color) {
        activity.chromaView.setColor(color);
        // No mode is set on this key, unlike the keys built in the cutout listener; the chroma
        // view is updated first so later reads of its colour match.
        final VisualFilterConfig.ChromaKey cutout = new VisualFilterConfig.ChromaKey(color);
        cutout.setThresholdUpper(activity.chromaView.getUpperValue());
        cutout.setThresholdLower(activity.chromaView.getLowerValue());
        activity.player.setFilter(cutout);
    }
}

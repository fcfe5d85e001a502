/*
 * Applies the chroma-key cutout chosen in the cutout panel to the activity's player. change builds
 * a ChromaKey from the chroma view's color plus the given mode and thresholds, and it stores the
 * mode in keyMode. A later restoring cancel reads keyMode to rebuild the same kind of key from the
 * color and thresholds it is passed. onSure ends cutout, hides the view and resets the collage
 * menu, while the argument-less cancel only strips the cutout from the player.
 */
package app.editor.listeners;

import android.view.ViewGroup;

import com.alvaza.models.VisualFilterConfig;
import com.dalrivio.publik.fragment.CutoutFragment;
import com.melrilix.videoeditor.main.ui.activity.toolbox.VideoEditAloneActivity;

public class CutoutFragmentListener implements CutoutFragment.OnCutoutListener {
    /**
     * This is the last mode passed to change. It stays false until change runs, so a restore
     * before any change uses mode 2.
     */
    public boolean keyMode;
    public final VideoEditAloneActivity activity;

    public CutoutFragmentListener(VideoEditAloneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void change(boolean mode, float value, float lowerValue) {
        final VisualFilterConfig.ChromaKey cutout = new VisualFilterConfig.ChromaKey(activity.chromaView.getColor());
        keyMode = mode;
        // true maps to mode 1 and false to mode 2, and the restore path uses the same mapping.
        if (mode) {
            cutout.setMode(1);

        } else {
            cutout.setMode(2);
        }
        cutout.setThresholdUpper(value);
        cutout.setThresholdLower(lowerValue);
        activity.player.setFilter(cutout);
    }

    /**
     * When restore is false the cutout is removed; otherwise the given color and thresholds are
     * reapplied. Both paths end cutout and close the panel.
     */
    @Override
    public void onCancel(boolean restore, int color, float value, float lowerValue) {

        if (!restore) {
            activity.player.removeCutout();
        } else {
            final VisualFilterConfig.ChromaKey chromaKey = new VisualFilterConfig.ChromaKey(color);
            if (keyMode) {
                chromaKey.setMode(1);
            } else {
                chromaKey.setMode(2);
            }
            chromaKey.setThresholdUpper(value);
            chromaKey.setThresholdLower(lowerValue);
            activity.player.setFilter(chromaKey);
        }
        // 抠图完成时停止抠图标识
        activity.player.cutoutEnd();
        activity.cutoutView.setVisibility(ViewGroup.GONE);
        activity.resetCollageMenu();
    }

    @Override
    public void onSure() {
        activity.cutoutView.setVisibility(ViewGroup.GONE);
        // 抠图完成时停止抠图标识
        activity.player.cutoutEnd();
        activity.resetCollageMenu();
    }

    /**
     * Unlike the four-argument cancel, this neither calls cutoutEnd nor hides the cutout view or
     * resets the menu.
     */
    @Override
    public void onCancel() {
        activity.player.removeCutout();
    }
}

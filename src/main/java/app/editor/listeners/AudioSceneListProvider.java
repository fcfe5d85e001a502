/*
 * Supplies the extract-audio fragment with a fresh list built from copies of the activity's audio
 * scenes.
 */
package app.editor.listeners;

import com.alvaza.models.Scene;
import com.dalrivio.deluxe.multitrack.fragment.edit.SubtitleFragment;
import com.melrilix.videoeditor.main.ui.activity.toolbox.VideoEditAloneActivity;

import java.util.ArrayList;
import java.util.List;

public class AudioSceneListProvider implements SubtitleFragment.IExtractAudio {
    public final VideoEditAloneActivity activity;

    public AudioSceneListProvider(VideoEditAloneActivity activity) {
        this.activity = activity;
    }

    @Override
    public List<Scene> getAudioSceneList() {
        // The result is a new list, so a caller that changes it leaves activity.audioScenes
        // untouched; an empty source gives an empty list.
        final ArrayList<Scene> sceneList = new ArrayList<>();
        for (int i = 0; i < activity.audioScenes.size(); i++) {
            // Each entry comes from the scene's own copy(), not a shared reference.
            final Scene copy = activity.audioScenes.get(i).copy();
            sceneList.add(copy);
        }
        return sceneList;
    }
}

package com.alvaza.utils.internal;

import com.alvaza.VirtualVideoView;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.utils.internal.editor.EditorHolder;
import java.util.List;

import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

/**
 * Edits the scenes of a built virtual video: the scene list and the visuals that play the scenes'
 * media in the preview editor.
 */
public class SceneEditor {
    private final EditorHolder editorHolder;
    private final List<VisualM> visuals;
    private final EnhanceVideoEditor editor;

    public SceneEditor(EditorHolder editorHolder, VirtualVideoView previewView, List<VisualM> visuals, EnhanceVideoEditor editor) {
        this.editorHolder = editorHolder;
        this.visuals = visuals;
        this.editor = editor;
    }
    public boolean addScene(Scene scene, int index, boolean refresh) {
        List<Scene> scenes = editorHolder.getSceneList();
        // The index is clamped: negative goes first, and past the end goes last.
        scenes.add(Math.max(0, Math.min(index, scenes.size())), scene);
        for (MediaObject media : scene.getAllMedia()) {
            VisualM visual = PreviewBuilder.create(media);
            MediaObjectBinder.bind(EnhanceVideoEditor.getContext(), visual, media, false, null, null, false, false);
            media.setInternalObj(visual);
            // The visual goes to the end of the list whatever the scene index.
            visuals.add(visual);
            if (editor != null) {
                editor.addVisual(visual);
            }
        }
        return true;
    }
    public boolean removeScene(Scene scene, boolean refresh) {
        // A scene that is not in the list changes nothing and returns false.
        if (!editorHolder.getSceneList().remove(scene)) {
            return false;
        }
        for (MediaObject media : scene.getAllMedia()) {
            M object = media.getInternalObj();
            // Media without a built visual are skipped.
            if (object instanceof VisualM) {
                visuals.remove(object);
                if (editor != null) {
                    editor.removeVisual((VisualM) object);
                }
            }
        }
        return true;
    }
    /** Shows the scene's media settings (trim, speed, angle, volume) in their visuals. */
    public boolean updateScene(Scene scene, boolean refresh) {
        // Only scenes in the list are updated; others return false.
        if (!editorHolder.getSceneList().contains(scene)) {
            return false;
        }
        for (MediaObject media : scene.getAllMedia()) {
            M object = media.getInternalObj();
            if (object instanceof VisualM) {
                MediaObjectBinder.bind(EnhanceVideoEditor.getContext(), (VisualM) object, media, false, null, null, false, false);
            }
        }
        return true;
    }
}

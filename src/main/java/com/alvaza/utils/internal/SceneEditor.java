package com.alvaza.utils.internal;

import com.alvaza.VirtualVideoView;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.utils.internal.editor.EditorHolder;
import java.util.List;

import com.alvaza.models.Scene;

public class SceneEditor {
    public SceneEditor(EditorHolder p0, VirtualVideoView p1, List<VisualM> p2, EnhanceVideoEditor p3) {
    }
    public SceneEditor() {
    }
    public boolean addScene(Scene p0, int p1, boolean p2) {
        return false;
    }
    public boolean removeScene(Scene p0, boolean p1) {
        return false;
    }
    public boolean updateScene(Scene p0, boolean p1) {
        return false;
    }
}

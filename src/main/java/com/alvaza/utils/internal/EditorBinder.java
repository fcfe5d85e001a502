package com.alvaza.utils.internal;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.AudioObject;
import java.util.List;

public class EditorBinder {
    public EditorBinder(EnhanceVideoEditor p0) {
    }
    public void bindAudio(List<AudioObject> p0, List<AudioObject> p1) {
    }
    public Object getDuration() {
        return null;
    }
}

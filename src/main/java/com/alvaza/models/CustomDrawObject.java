/*
 * Custom-drawn timeline item: draw takes a canvas object and a progress value, and the getters
 * expose its canvas, duration, timeline range, media layers and original audios. copy returns a
 * shallow clone.
 */
package com.alvaza.models;

import com.alvaza.BaseVirtual.Size;

import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.utils.internal.editor.EditorHolder;
import java.util.List;

public class CustomDrawObject implements Cloneable {
    public void fixMediaList(Size outputSize) {
    }
    public void bindCanvasObjectInternal(CanvasObject canvasObject, EditorHolder editorHolder) {
    }
    public CustomDrawObject copy() {
        try {
            // The class declares no fields, so the clone shares nothing of its own.
            return (CustomDrawObject) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
    public void draw(CanvasObject canvasObject, float progress) {
    }
    public CanvasObject getCanvasObject() {
        return null;
    }
    public float getDuration() {
        return 0f;
    }
    public List<VisualM> getMGroupList() {
        return null;
    }
    public List<AudioObject> getOriginalAudios() {
        return null;
    }
    public float getTimelineFrom() {
        return 0f;
    }
    public float getTimelineTo() {
        return 0f;
    }
}

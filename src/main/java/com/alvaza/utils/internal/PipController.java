package com.alvaza.utils.internal;

import android.content.Context;
import com.alvaza.BaseVirtual.Size;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.MediaObject;
import com.alvaza.utils.internal.editor.EditorHolder;
import java.util.List;

import com.alvaza.models.MediaObject;

public class PipController {
    public PipController(EditorHolder p0) {
    }
    public PipController() {
    }
    public List<VisualM> buildVisuals(Context p0, Size p1, boolean p2) {
        return null;
    }
    public VisualM findVisual(MediaObject p0) {
        return null;
    }
    public List<MediaObject> getMediaObjects() {
        return null;
    }
    public boolean hasMediaObjects() {
        return false;
    }
    public void insertMediaObject(MediaObject p0, int p1, boolean p2, int p3, boolean p4) {
    }
    public void removeMediaObject(MediaObject p0) {
    }
    public void updateMediaObject(MediaObject p0, VisualM p1, boolean p2, int p3, boolean p4) {
    }
    public void addMediaObject(MediaObject p0) {
    }
    public void clear() {
    }
    public MediaObject getMediaObject() {
        return null;
    }
}

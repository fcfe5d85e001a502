package com.alvaza.utils.internal;

import android.content.Context;
import com.alvaza.BaseVirtual.Size;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.models.internal.EffectResourceImpl;
import com.alvaza.utils.internal.editor.EditorHolder;
import java.util.List;

import com.alvaza.internal.editor.modal.VisualM;
import java.util.List;

public class PreviewBuilder {
    public PreviewBuilder(Context p0, Size p1, float p2, boolean p3, int p4, List<AudioObject> p5, Object p6, List<EffectResourceImpl> p7, EditorHolder p8) {
    }
    public PreviewBuilder() {
    }
    public List<VisualM> build(boolean p0, boolean p1) {
        return null;
    }
}

package com.alvaza.utils.internal;

import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.BlendVisualM;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.internal.editor.modal.T;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.BlendEffectObject;
import com.alvaza.models.VisualFilterConfig;
import java.util.List;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.AudioObject;
import java.util.List;

public class EditorBinder {
    public Object bindLayers(boolean p0, int p1, boolean p2, List<M> p3, List<M> p4, List<BlendEffectObject> p5, List<VisualFilterConfig> p6, List<AnimationEffects> p7, List<VisualM> p8, List<BlendVisualM> p9, List<SEO> p10, List<T> p11, List<VisualM> p12, int p13) {
        return null;
    }
    public void bindMedia(List<VisualM> p0, List<AnimationEffects> p1, List<VisualM> p2, List<AnimationEffects> p3, Object p4) {
    }
    public void updateOverlays(List<M> p0, List<M> p1, List<VisualFilterConfig> p2) {
    }
    public EditorBinder(EnhanceVideoEditor p0) {
    }
    public EditorBinder() {
    }
    public void bindAudio(List<AudioObject> p0, List<AudioObject> p1) {
    }
    public int getDuration() {
        return 0;
    }
}

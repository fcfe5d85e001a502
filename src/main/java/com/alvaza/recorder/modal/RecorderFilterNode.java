package com.alvaza.recorder.modal;

import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.recorder.RecorderPreviewUtil;

public class RecorderFilterNode {
    /** A source control for one filter node; it starts enabled until the caller switches it. */
    public static RecordSourceControl create(int filterId, VisualM.FilterParams params, RecorderPreviewUtil previewUtil) {
        // The effect is set before the control is returned, so getEffect never gives null for
        // these.
        RecordSourceControl control = new RecordSourceControl();
        control.util = previewUtil;
        AnimationEffects effect = new AnimationEffects();
        effect.updateFilter(filterId, params);
        control.effect = effect;
        control.setEnabled(true);
        return control;
    }
}

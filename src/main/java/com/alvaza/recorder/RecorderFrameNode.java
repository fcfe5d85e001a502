package com.alvaza.recorder;

import com.alvaza.models.EffectInfo;
import com.alvaza.recorder.api.RecorderFilterEffectCtrl;

/** The preview node filter effects are added to. */
public abstract class RecorderFrameNode {
    public abstract RecorderFilterEffectCtrl addEffect(EffectInfo effect, int id);

    public abstract boolean isReady();

    public boolean addEffect(EffectInfo effect) {
        // Adds at id 0. True when the subclass returned a control.
        return addEffect(effect, 0) != null;
    }

    public RecorderFilterEffectCtrl addFilterEffect(EffectInfo effect, int layerIndex) {
        // The layer index is passed on as the id.
        return addEffect(effect, layerIndex);
    }
}

/*
 * Binds the generic effect manager to blend effects: each new BlendEffectObject gets a
 * BlendEffectObjectEx controller built on the shared preview util, and clearAll releases every
 * cached one.
 */
package com.alvaza.recorder;

import com.alvaza.models.BlendEffectObject;
import com.alvaza.recorder.api.RecorderBlendEffectCtrl;

import java.io.IOException;

public class BlendEffectManager extends AbstractEffectManager<BlendEffectObject, BlendEffectObjectEx, RecorderBlendEffectCtrl> {

    public BlendEffectManager(RecorderPreviewUtil previewUtil) {
        super(previewUtil);
    }

    @Override
    public RecorderBlendEffectCtrl createController(BlendEffectObject effect) throws IOException {
        return new BlendEffectObjectEx(previewUtil, effect);
    }

    public boolean removeController(BlendEffectObject effect) {
        return super.removeController(effect);
    }

    public RecorderBlendEffectCtrl getController(BlendEffectObject effect) {
        return super.getController(effect);
    }

    /**
     * Returns false when there was nothing to clear.
     */
    public boolean clearAll() {
        return super.removeAllControllers();
    }
}

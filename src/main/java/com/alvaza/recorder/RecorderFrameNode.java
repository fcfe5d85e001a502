package com.alvaza.recorder;

import com.alvaza.models.EffectInfo;
import com.alvaza.recorder.api.RecorderFilterEffectCtrl;

public class RecorderFrameNode {
    public boolean addEffect(EffectInfo p0) {
        return false;
    }
    public RecorderFilterEffectCtrl addFilterEffect(EffectInfo p0, int p1) {
        return null;
    }
    public boolean isReady() {
        return false;
    }
}

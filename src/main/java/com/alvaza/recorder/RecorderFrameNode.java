package com.alvaza.recorder;

import com.alvaza.models.EffectInfo;

public class RecorderFrameNode {
    public void addEffect(EffectInfo p0) {
    }
    public void addFilterEffect(EffectInfo p0, int p1) {
    }
    public boolean isReady() {
        return false;
    }
}

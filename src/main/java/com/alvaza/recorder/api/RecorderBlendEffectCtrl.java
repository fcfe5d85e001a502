package com.alvaza.recorder.api;

import com.alvaza.recorder.RecorderResourceHandle;
import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.BlendEffectObject;

public interface RecorderBlendEffectCtrl {
    /**
     * Controls one blend effect: its visibility, timeline range and flexible time parameter.
     */
    RecorderResourceHandle getResourceHandle();
    boolean isVisibility();
    void setFlexibleParam(AEFragmentInfo.FlexibleTimeParam param);
    void setTimelineRange(float start, float end);
    void setVisibility(boolean value);
    BlendEffectObject getBlendEffect();
}

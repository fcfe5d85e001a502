package com.alvaza.recorder.api;

import com.alvaza.recorder.RecorderResourceHandle;
import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.BlendEffectObject;
import java.io.IOException;

public interface RecorderBlendEffectCtrl {
    RecorderBlendEffectCtrl createController(BlendEffectObject effect) throws IOException;
    RecorderResourceHandle getResourceHandle();
    boolean isVisibility();
    void setFlexibleParam(AEFragmentInfo.FlexibleTimeParam param);
    void setTimelineRange(float start, float end);
    void setVisibility(boolean value);
    BlendEffectObject getBlendEffect();
}

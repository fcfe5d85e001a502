package com.alvaza.recorder.api;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.VisualFilterConfig;

/**
 * Controls one filter effect of the recorder: its filter, config, timeline range and visibility.
 */
public interface RecorderFilterEffectCtrl {
    boolean isVisibility();
    EffectInfo setFilterConfig(VisualFilterConfig config);
    void setFilterId(int filterId);
    EffectInfo setTimelineRange(float start, float end);
    void setVisibility(boolean visibility);
    EffectInfo getEffectInfo();
}

/*
 * Drives a recorder filter node from playback time. The constructor copies the source filter's
 * config, id and timeline, then creates a disabled filter node and attaches it to the preview.
 * applyTime switches that node on inside the effect's millisecond range and feeds it a 0 to 1
 * progress, and switches it off outside that range. The id and config setters push their changes
 * to the node's animation effect through syncFrom, and setPositionLocked can freeze the time that
 * applyTime uses.
 */
package com.alvaza.recorder;

import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.recorder.api.RecorderFilterEffectCtrl;
import com.alvaza.recorder.modal.RecordSourceControl;
import com.alvaza.recorder.modal.RecorderFilterNode;

public class FilterEffectInfoEx extends EffectInfo implements RecorderFilterEffectCtrl {
    private RecorderPreviewUtil previewUtil;
    private RecordSourceControl sourceControl;
    /**
     * Millisecond copies of the timeline range, truncated from seconds in setTimelineRange; for
     * example, 1.2345 s becomes 1234.
     */
    private int endMs, startMs;
    private boolean visible = true;
    // while locked, applyTime keeps the stored position instead of the passed one
    private boolean positionLocked;
    private long currentTime;

    public FilterEffectInfoEx(RecorderPreviewUtil util, EffectInfo src) {
        super(src.getFilterConfig());
        // This runs syncFrom before sourceControl is assigned, which is why syncFrom checks it for
        // null.
        setFilterId(src.getFilterId());
        setTimelineRange(src.getStartTime(), src.getEndTime());
        previewUtil = util;
        VisualM.FilterParams value = buildFilterParams();
        sourceControl = RecorderFilterNode.create(getFilterId(), value, util);
        // The node starts disabled, so nothing is drawn until applyTime finds the time inside the
        // range.
        sourceControl.setEnabled(false);
        util.attachNode(sourceControl);
    }

    private VisualM.FilterParams buildFilterParams() {
        return getFilterConfig() != null ? getFilterConfig().build() : new VisualM.FilterParams();
    }

    public RecordSourceControl getControl() {
        return sourceControl;
    }

    @Override
    public synchronized boolean isVisibility() {
        return visible;
    }

    @Override
    public EffectInfo setFilterConfig(VisualFilterConfig config) {
        super.setFilterConfig(config);
        syncFrom(this);
        return this;
    }

    @Override
    public void setFilterId(int filterId) {
        super.setFilterId(filterId);
        syncFrom(this);
    }

    @Override
    public EffectInfo setTimelineRange(float start, float end) {
        super.setTimelineRange(start, end);
        startMs = (int) (getStartTime() * 1000);
        endMs = (int) (getEndTime() * 1000);
        return this;
    }

    @Override
    public synchronized void setVisibility(boolean visibility) {
        visible = visibility;
    }

    public void reset() {
        currentTime = 0;
        positionLocked = false;
        sourceControl.setEnabled(false);
    }

    public void applyTime(long ms) {
        if (!positionLocked) {
            currentTime = ms;
        }
        // A zero-length range at 0 counts as always active while the effect is visible.
        if (visible && (currentTime >= startMs && ms < endMs || startMs == endMs && startMs == 0)) {
            if (!sourceControl.isEnabled()) {
                sourceControl.setEnabled(true);
                // Resyncs on every switch from off to on, so the effect matches the current id and
                // config.
                syncFrom(this);
            }
            // Progress is the elapsed share of the range: start 1000, end 3000 and time 2000 give
            // 0.5. A range length that is not positive gives 0.
            long duration = currentTime - startMs;
            long diff = endMs - startMs;
            if (diff > 0)
                sourceControl.setProgress((float) duration / diff);
            else
                sourceControl.setProgress(0.0F);
        } else {
            if (sourceControl.isEnabled()) {
                sourceControl.setEnabled(false);
            }
        }
    }

    /**
     * Also called with this; the id is stored through the base setter, so setFilterId does not
     * call back here.
     */
    public void syncFrom(EffectInfo src) {
        super.setFilterId(src.getFilterId());
        setTimelineRange(src.getStartTime(), src.getEndTime());
        if (sourceControl != null && sourceControl.getEffect() instanceof AnimationEffects) {
            AnimationEffects ae = (AnimationEffects) sourceControl.getEffect();
            ae.updateFilter(getFilterId(), buildFilterParams());
        }
    }

    public void setPositionLocked(boolean locked, boolean refresh) {
        positionLocked = locked;
        if (positionLocked && refresh) {
            // Locking with refresh stores the controller's current position and applies it at
            // once, and later calls keep using that stored time until unlocked. Unlocking does not
            // reapply.
            applyTime(currentTime = RecorderController.getInstance().getCurrentPosition());
        }
    }

    @Override
    public EffectInfo getEffectInfo() {
        return this;
    }
}

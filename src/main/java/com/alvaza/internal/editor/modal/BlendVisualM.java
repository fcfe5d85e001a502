package com.alvaza.internal.editor.modal;

/**
 * A layer blended over the video (a mosaic or blur area): its image group, drawn with a filter over
 * a time range.
 */
public class BlendVisualM extends VisualM {
    private int blendMode;
    private MGroup group;

    /**
     * Drops the group reference before the base release marks the object released.
     */
    public void release() {
        group = null;
        super.release();
    }
    public BlendVisualM(int blendMode, MGroup group) {
        this.blendMode = blendMode;
        this.group = group;
    }
    public BlendVisualM() {
    }
    public void setFilter(int filterId, FilterParams params) {
        addFilter(filterId, params, true);
        commitFilters();
    }
    public void setTimeRange(int startMs, int endMs) {
        setTimelineRange(startMs, endMs);
    }
}

package com.alvaza.internal.editor.modal;

import java.util.List;

/**
 * A subtitle object shown by an editor over a time range (milliseconds), built from a caption's
 * line; it may carry the list of frames it animates through.
 */
public class SEO extends VisualM {
    private List mList;
    private int start;
    private int end;
    private boolean dirty;

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    /**
     * Keeps its own start and end in step with the timeline range; set both through here.
     */
    public void setTimeRange(int start, int end) {
        this.start = start;
        this.end = end;
        setTimelineRange(start, end);
    }

    public void setList(List list) {
        mList = list;
    }

    public List getList() {
        return mList;
    }

    /** Marks the object changed, so the editor redraws it. */
    public void update(boolean refresh) {
        dirty = true;
        if (refresh) {
            refresh();
        }
    }

    @Override
    public void release() {
        // Drops the frame list before the base release.
        mList = null;
        super.release();
    }
}

package com.alvaza.internal.editor.modal;

import android.graphics.RectF;

/**
 * An animated effect over a time range (milliseconds): a filter and/or a move between two rects,
 * with its own timing (delay, duration) and motion (speeds, easing).
 */
public class AnimationEffects extends VisualM {
    private int filterId;
    private FilterParams filterParams;
    private AnimationType type = AnimationType.STATIC;
    private int period;
    private RectF from;
    private RectF to;
    private int delayMs;
    private int durationMs;
    private int startSpeed;
    private int endSpeed;
    private int easing;

    public AnimationEffects() {
    }

    /** A repeated animation with the given period, over [startMs, endMs). */
    public AnimationEffects(int period, AnimationType type, int startMs, int endMs) {
        this.period = period;
        this.type = type;
        // endMs is stored as given, with no check against startMs.
        setTimelineRange(startMs, endMs);
    }

    /**
     * Same as the period constructor with period 0.
     */
    public AnimationEffects(AnimationType type, int startMs, int endMs) {
        this(0, type, startMs, endMs);
    }

    public AnimationType getType() {
        return type;
    }

    public int getPeriod() {
        return period;
    }

    /**
     * Both rects are kept by reference, so later changes to them show through.
     */
    public void setRects(RectF from, RectF to) {
        this.from = from;
        this.to = to;
    }

    public RectF getFromRect() {
        return from;
    }

    public RectF getToRect() {
        return to;
    }

    public void setTiming(int delayMs, int durationMs) {
        this.delayMs = delayMs;
        this.durationMs = durationMs;
    }

    public void setMotion(int startSpeed, int endSpeed, int easing) {
        this.startSpeed = startSpeed;
        this.endSpeed = endSpeed;
        this.easing = easing;
    }

    /**
     * refresh marks the object changed so the renderer takes up the new filter.
     */
    public void updateFilter(int filterId, FilterParams params) {
        this.filterId = filterId;
        this.filterParams = params;
        refresh();
    }

    public int getFilterId() {
        return filterId;
    }
}

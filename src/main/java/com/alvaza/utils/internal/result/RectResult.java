/*
 * Holds a rectangle and, optionally, its four corner points, which are set only through the
 * constructors and read through the getters.
 */
package com.alvaza.utils.internal.result;

import android.graphics.PointF;
import android.graphics.RectF;

public class RectResult {
    private RectF rectF;
    private PointF lt, rt, lb, rb;

    /**
     * Rectangle only: lt, rt, lb and rb stay null, so the corner getters return null for results
     * built this way.
     */
    public RectResult(RectF rectF) {
        this.rectF = rectF;
    }

    public PointF getRightBottom() {
        return rb;
    }

    public RectF getRectF() {
        return rectF;
    }

    public PointF getLeftBottom() {
        return lb;
    }

    public PointF getRightTop() {
        return rt;
    }

    public PointF getLeftTop() {
        return lt;
    }

    @Override
    public String toString() {
        return "RectResult{" +
                "mRectF=" + rectF + ", lt=" + lt + ", rt=" + rt +
                ", lb=" + lb + ", rb=" + rb + '}';
    }

    public RectResult(RectF rectF, PointF lt, PointF rt, PointF lb, PointF rb) {
        this.rectF = rectF;
        this.lt = lt;
        this.rt = rt;
        this.lb = lb;
        this.rb = rb;
    }
}

/*
 * Holds one tagline segment: a fixed id, type, start, end and color, plus a rectangle that can be
 * attached later.
 */
package com.dalrivio.publik.ui.edit;

import android.graphics.RectF;

public class TaglineData {
    private final int id;
    private final TaglineType type;
    private final float start;
    private final float end;
    private final int color;
    /**
     * Null until setRectF is called; the setter keeps the given object rather than a copy.
     */
    private RectF rectF;

    public TaglineData(int id, TaglineType type, float start, float end, int color) {
        this.id = id;
        this.type = type;
        this.start = start;
        this.end = end;
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public float getEnd() {
        return end;
    }

    public int getId() {
        return id;
    }

    public RectF getRectF() {
        return rectF;
    }

    public float getStart() {
        return start;
    }

    public TaglineType getType() {
        return type;
    }

    public void setRectF(RectF rectF) {
        this.rectF = rectF;
    }
}

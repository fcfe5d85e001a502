/*
 * Plain mutable holder for the id, duration and color read through IEffect; setters store values
 * unchecked, and unset fields read as 0.
 */
package com.alvaza.models.internal;

import com.alvaza.models.customfilter.IEffect;

public class EffectConfig implements IEffect {
    private int id;
    private float duration;
    private int color;

    public void setDuration(float duration) {
        this.duration = duration;
    }

    @Override
    public int getColor() {
        return this.color;
    }

    @Override
    public float getDuration() {
        return this.duration;
    }

    @Override
    public int getId() {
        return this.id;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setId(int id) {
        this.id = id;
    }
}

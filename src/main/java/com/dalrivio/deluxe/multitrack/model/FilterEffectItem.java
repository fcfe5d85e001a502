/*
 * Describes one timed visual effect span: start and end times, an effect type, a colour, a
 * rectangle and numeric ids, with toString printing all of them. Both constructors set the filter
 * id, times and colour. Only the five-argument one sets nId, which otherwise stays 0.
 */
package com.dalrivio.deluxe.multitrack.model;

import android.graphics.Rect;

import com.alvaza.models.EffectType;

/***
 * 画面特效
 *
 */
public class FilterEffectItem {
    private String name;
    /**
     * A free-form string kept apart from the enum type field below; no method here keeps the two
     * in step.
     */
    private String mEffectType;
    /**
     * type 需要以这个为准
     */
    private EffectType type = EffectType.NONE;

    private float startTime;
    private float endTime;
    /**
     * 具体的颜色，需要以这个为准
     */
    private int color;
    /**
     * Created once per item and updated in place by setSpecialRect. getSpecialRect hands out this
     * same instance, so changes a caller makes to it alter the item.
     */
    private Rect specialRect = new Rect();
    private int filterId = -1;
    private int nId;

    /**
     * Leaves name, the effect type string and nId at their defaults, and type stays
     * EffectType.NONE until setType. The order of t and t2 is not checked.
     */
    public FilterEffectItem(int id, float t, float t2, int color) {
        this.filterId = id;
        this.startTime = t;
        this.endTime = t2;
        this.color = color;
    }

    /**
     * 颜色，主要用于取色
     */
    public int getColor() {
        return color;
    }

    public String getEffectType() {
        return mEffectType;
    }

    public float getEndTime() {
        return endTime;
    }

    /**
     * 用于存储使用的滤镜特效
     */
    public int getFilterId() {
        return filterId;
    }

    public int getNId() {
        return nId;
    }

    public String getName() {
        return name;
    }

    public Rect getSpecialRect() {
        return specialRect;
    }

    public float getStartTime() {
        return startTime;
    }

    public EffectType getType() {
        return type;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setEffectType(String effectType) {
        mEffectType = effectType;
    }

    public void setEndTime(float endTime) {
        this.endTime = endTime;
    }

    public void setNId(int nt) {
        nId = nt;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Uses Rect.set, so the coordinates go into the existing rectangle instead of replacing it;
     * the arguments are stored as given.
     */
    public void setSpecialRect(int left, int top, int right, int bottom) {
        specialRect.set(left, top, right, bottom);
    }

    public void setStartTime(float startTime) {
        this.startTime = startTime;
    }

    public void setType(EffectType type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "FilterEffectItem{" +
                "type=" + type +
                ", color=" + color +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", specialRect=" + specialRect +
                ", filterId=" + filterId +
                ", name='" + name + '\'' +
                ", mEffectType='" + mEffectType + '\'' +
                ", nId=" + nId +
                '}';
    }

    public FilterEffectItem(int id, float t, float t2, int color, int nt) {
        nId = nt;
        this.filterId = id;
        this.startTime = t;
        this.endTime = t2;
        this.color = color;
    }

}

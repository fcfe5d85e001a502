package com.alvaza.models;

/**
 * Holds no state: every getter returns a constant null, 0, 0f or false, whatever was set
 * elsewhere.
 */
public class WatermarkBuilder {
    public Object getEndTime() {
        return null;
    }
    public int getGravity() {
        return 0;
    }
    public String getPath() {
        return null;
    }
    public Object getShowRect() {
        return null;
    }
    public float getStartTime() {
        return 0f;
    }
    public Object getView() {
        return null;
    }
    public int getXAdj() {
        return 0;
    }
    public int getYAdj() {
        return 0;
    }
    public boolean isGravityMode() {
        return false;
    }
}

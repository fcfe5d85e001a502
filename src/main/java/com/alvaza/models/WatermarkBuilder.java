package com.alvaza.models;

public class WatermarkBuilder {
    public Object getEndTime() {
        return null;
    }
    public Object getGravity() {
        return null;
    }
    public Object getPath() {
        return null;
    }
    public Object getShowRect() {
        return null;
    }
    public Object getStartTime() {
        return null;
    }
    public Object getView() {
        return null;
    }
    public Object getXAdj() {
        return null;
    }
    public Object getYAdj() {
        return null;
    }
    public boolean isGravityMode() {
        return false;
    }
}

package com.alvaza.models;

public interface AEFragmentInfo {
    float getDuration();
    int getHeight();
    float getTrimEnd();
    Object getTrimStart();
    int getWidth();
    boolean isUseAllScene();
    void setTrimEnd(float trimEnd);
    public static class FlexibleTimeParam {
    }
    public interface LayerCallBack {
    }
    public interface LayerInfo {
    }
    public enum LayerType {
    }
    public interface TimeLine {
    }
}

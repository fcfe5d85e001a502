package com.alvaza.models;

public class VisualFilterConfig {
    private float mDefaultValue;
    public static class AutoKeying {
    }
    public static class ChromaKey {
    }
    public static class FaceAdjustment {
    }
    public static class FaceAdjustmentExtra {
    }
    public static class SkinBeauty {
    }
    public VisualFilterConfig(String p0) {
    }
    public VisualFilterConfig(int p0) {
    }
    public VisualFilterConfig(int p0, float[] p1) {
    }
    public Object build() {
        return null;
    }
    public float getDefaultValue() {
        return mDefaultValue;
    }
    public Object getEndTime() {
        return null;
    }
    public String getFilterFilePath() {
        return null;
    }
    public Object getId() {
        return null;
    }
    public Object getStartTime() {
        return null;
    }
    public void setDefaultValue(float defaultValue) {
        mDefaultValue = defaultValue;
    }
}

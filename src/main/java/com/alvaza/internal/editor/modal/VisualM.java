package com.alvaza.internal.editor.modal;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import com.alvaza.internal.editor.EnhanceVideoEditor;

public class VisualM extends M {
    private Mode mMode;
    private int mWidth;
    private String mPath;
    private int mLayerType;
    private int mHeight;
    private float mRotation;
    public Object updateFlags;
    public void applyRect(Rect p0, Rect p1) {
    }
    public float getDisplayEnd() {
        return 0f;
    }
    public float getDisplayStart() {
        return 0f;
    }
    public float getRotation() {
        return mRotation;
    }
    public Object getSourcePath() {
        return null;
    }
    public Object getTrimEnd() {
        return null;
    }
    public Object getTrimStart() {
        return null;
    }
    public void setLayerType(int layerType) {
        mLayerType = layerType;
    }
    public void setRotation(float rotation) {
        mRotation = rotation;
    }
    public void setTrimRange(int p0, int p1) {
    }
    public EditorObject copy() {
        return null;
    }
    public int getKind() {
        return 0;
    }
    public void setDuration(int time) {
    }
    public void setSize(int w, int h, EnhanceVideoEditor editor) {
    }
    public void readFromParcel(Parcel source) {
    }
    public int getDuration(boolean raw) {
        return 0;
    }
    public void writeToParcel(Parcel dest, int flags) {
    }
    public VisualM setTrack(int trackIndex, TrackType trackType, boolean lock) {
        return null;
    }
    public VisualM setEnabled(boolean enable) {
        return null;
    }
    public void setQuad(Quad2 quad2, int w, int h) {
    }
    public boolean hasFeature(int flag, int width) {
        return false;
    }
    public VisualM(Object p0) {
    }
    public VisualM() {
    }
    public void release() {
    }
    public enum AnimationType {
    MOVE, 
    }
    public static class FilterParams {
    }
    public enum Mode {
    STATIC, ZOOM_IN, ZOOM_OUT, 
    }
}

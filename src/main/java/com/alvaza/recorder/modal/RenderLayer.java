package com.alvaza.recorder.modal;

import android.graphics.Rect;

import android.content.Context;
import com.alvaza.models.Watermark;

public class RenderLayer {
    public static RecordLayer createRecordLayer(int p0, int p1, Object p2) {
        return null;
    }
    public static RenderLayer createWatermarkLayer(Context p0, Watermark p1, Object p2) {
        return null;
    }
    public Object getEditorObject() {
        return null;
    }
    public float getFactor() {
        return 0f;
    }
    public void release() {
    }
    public static class SourceLayer {
        private int mRotation;
        private Rect mDisplayRect;
        private Rect mClipRect;
        public void create(Object p0, Object p1, Object p2) {
        }
        public void setClipRect(Rect clipRect) {
            mClipRect = clipRect;
        }
        public void setDisplayRect(Rect displayRect) {
            mDisplayRect = displayRect;
        }
        public void setRotation(int rotation) {
            mRotation = rotation;
        }
        public void setSize(int p0, int p1) {
        }
    }
}

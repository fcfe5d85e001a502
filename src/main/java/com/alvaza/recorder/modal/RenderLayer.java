package com.alvaza.recorder.modal;

import android.content.Context;
import com.alvaza.models.Watermark;

public class RenderLayer {
    public static Object createRecordLayer(int p0, int p1, Object p2) {
        return null;
    }
    public static Object createWatermarkLayer(Context p0, Watermark p1, Object p2) {
        return null;
    }
    public void getEditorObject() {
    }
    public float getFactor() {
        return 0f;
    }
    public void release() {
    }
    public static class SourceLayer {
    }
}

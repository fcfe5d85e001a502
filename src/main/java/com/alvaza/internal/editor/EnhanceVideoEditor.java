package com.alvaza.internal.editor;

import com.alvaza.internal.editor.modal.M;

import com.alvaza.internal.editor.modal.VideoConfiguration;

import android.content.Context;
import com.alvaza.internal.editor.modal.EffectData;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.VisualM;
import java.util.List;

public class EnhanceVideoEditor {
    public static M createEditorObject(Object p0, Object p1, boolean p2) {
        return null;
    }
    public void cancel() {
    }
    public int export(String p0, VideoConfiguration p1, Object p2, Object p3, float p4, boolean p5, Object p6) {
        return 0;
    }
    public void prepare() {
    }
    public void release() {
    }
    public static class goto_ {
        public Object height;
        public Object width;
    }
    public void addVisual(VisualM p0) {
    }
    public static M createMediaObject(Object p0, Object p1, boolean p2) {
        return null;
    }
    public static Context getContext() {
        return null;
    }
    public static List<EffectData> getEffectDataList() {
        return null;
    }
    public static boolean isAllKeyFrame(String p0) {
        return false;
    }
    public static boolean isInitialized() {
        return false;
    }
    public interface ExportCallback {
        void onStart(EnhanceVideoEditor editor);
        void onProgress(EnhanceVideoEditor editor, int progress, int max);
        void onEnd(EnhanceVideoEditor editor, int code);
    }
}

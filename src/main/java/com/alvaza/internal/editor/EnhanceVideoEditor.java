package com.alvaza.internal.editor;

import android.content.Context;
import com.alvaza.internal.editor.modal.EffectData;
import com.alvaza.internal.editor.modal.VisualM;
import java.util.List;

public class EnhanceVideoEditor {
    public static class goto_ {
    }
    public void addVisual(VisualM p0) {
    }
    public static Context getContext() {
        return null;
    }
    public static List<EffectData> getEffectDataList() {
        return null;
    }
    public static Object isAllKeyFrame(String p0) {
        return null;
    }
    public static boolean isInitialized() {
        return false;
    }
    public interface ExportCallback {
    }
}

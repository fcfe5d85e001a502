package com.alvaza.utils.internal;

import com.alvaza.BaseVirtual;

import com.alvaza.BaseVirtual.Size;

import com.alvaza.internal.editor.modal.VisualM.Mode;

import android.graphics.Rect;
import android.graphics.RectF;
import com.alvaza.internal.editor.modal.VisualM;

import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VideoConfig;
import java.util.List;

import com.alvaza.internal.editor.modal.ImageObject;

public class ImageEffectBinder {
    public static boolean fixOutputSize(Size p0, boolean p1) {
        return false;
    }
    public static void bind(MediaObject p0, float p1, List<ImageObject> p2) {
    }
    public static float getMediaInfo(String p0, VideoConfig p1, boolean p2) {
        return 0f;
    }
    public static float getOutSize(List<Scene> p0, float p1, Size p2, boolean p3) {
        return 0f;
    }
    /** Export results passed on as they are: success (0 and up) or a cancel. */
    public static boolean isValidResult(int code) {
        return code >= BaseVirtual.RESULT_SUCCESS || code == BaseVirtual.WHAT_EXPORT_CANCEL;
    }
    public static void saveView(Object p0, Object p1) {
    }
    public static Object unwrap(Object p0) {
        return null;
    }
}

package com.alvaza.utils.internal;

import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import java.util.List;

public class EffectUtils {
    public static VideoObject copyVideoObject(VideoObject p0) {
        return null;
    }
    public static VideoObject findVideoObject(List<VisualM> p0) {
        return null;
    }
    public interface EffectGenerator {
    }
}

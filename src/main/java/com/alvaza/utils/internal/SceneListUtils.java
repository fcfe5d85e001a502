package com.alvaza.utils.internal;

import com.alvaza.internal.editor.PlaybackEditor;
import com.alvaza.models.Trailer;
import java.util.List;

public class SceneListUtils {
    public static void applyTrailer(PlaybackEditor p0, Trailer p1) {
    }
    public static Object buildEffects(List<EffectResourceImpl> p0) {
        return null;
    }
}

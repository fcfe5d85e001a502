package com.alvaza.utils.internal;
import com.alvaza.models.MediaObject;

import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import java.util.List;

public class EffectUtils {
    public static VideoObject copyVideoObject(VideoObject videoObject) {
        // Uses VideoObject's copy constructor.
        return new VideoObject(videoObject);
    }
    /** The first video among the visuals, or null. */
    public static VideoObject findVideoObject(List<VisualM> visuals) {
        // A null list throws; an empty one gives null.
        for (VisualM visual : visuals) {
            if (visual instanceof VideoObject) {
                return (VideoObject) visual;
            }
        }
        return null;
    }
    public interface EffectGenerator {
        List<VisualM> generate(MediaObject media, float layerIndex, List<VisualM> effects, float startTime, float endTime, Object... args);
    }
}

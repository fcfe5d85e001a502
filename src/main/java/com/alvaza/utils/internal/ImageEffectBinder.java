package com.alvaza.utils.internal;

import com.alvaza.Size;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VideoConfig;
import java.util.List;

public class ImageEffectBinder {
    public static void bind(MediaObject p0, float p1, List<ImageObject> p2) {
    }
    public static Object getMediaInfo(String p0, VideoConfig p1, boolean p2) {
        return null;
    }
    public static Object getOutSize(List<Scene> p0, float p1, Size p2, boolean p3) {
        return null;
    }
    public static boolean isValidResult(int p0) {
        return false;
    }
    public static Object unwrap(Object p0) {
        return null;
    }
}

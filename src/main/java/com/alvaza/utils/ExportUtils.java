package com.alvaza.utils;

import android.content.Context;
import com.alvaza.Music;
import com.alvaza.models.MediaObject;
import com.alvaza.models.VideoConfig;
import java.util.List;

public class ExportUtils {
    public static Object fastExport(Context p0, List<MediaObject> p1, List<Music> p2, String p3, Object p4) {
        return null;
    }
    public static Object reverseExport(Context p0, MediaObject p1, String p2, VideoConfig p3, int p4, Object p5) {
        return null;
    }
}

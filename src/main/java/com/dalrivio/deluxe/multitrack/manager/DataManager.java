package com.dalrivio.deluxe.multitrack.manager;

import com.alvaza.VirtualVideo;
import com.alvaza.models.EffectInfo;
import com.dalrivio.deluxe.multitrack.handler.edit.EditDataHandler;
import com.dalrivio.deluxe.multitrack.model.CollageInfo;
import com.dalrivio.deluxe.multitrack.model.GraffitiInfo;
import java.util.ArrayList;

public class DataManager {


    public static void insertWatermark(VirtualVideo virtualVideo, CollageInfo collageInfo) {
        // MTA-FILL
    }

    public static void loadEffects(VirtualVideo virtualVideo, ArrayList<EffectInfo> arrayList) {
        // MTA-FILL
    }

    public static void loadPreview(VirtualVideo virtualVideo, EditDataHandler editDataHandler, int value, boolean enable) {
        // MTA-FILL
    }

    public static void removeCollage(VirtualVideo virtualVideo, Object object) {
        // MTA-FILL
    }

    public static void removeWatermark(VirtualVideo virtualVideo, CollageInfo collageInfo) {
        // MTA-FILL
    }

    public static void upInsertCollage(VirtualVideo virtualVideo, CollageInfo collageInfo) {
        // MTA-FILL
    }

    public static void upInsertGraffiti(VirtualVideo virtualVideo, GraffitiInfo graffitiInfo) {
        // MTA-FILL
    }

    public static void updateCollage(VirtualVideo virtualVideo, ArrayList<CollageInfo> arrayList) {
        // MTA-FILL
    }
}

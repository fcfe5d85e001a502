package com.dalrivio.publik.utils;

import com.alvaza.VirtualVideo;
import com.alvaza.models.EffectInfo;
import com.dalrivio.deluxe.multitrack.manager.DataManager;

import java.util.ArrayList;

/**
 * The kits' helpers for building the video to export.
 */
public class ExportHandler {

    /** Adds the screen effects to the video; one the engine refuses is left out. */
    public static void addEffects(VirtualVideo editor, ArrayList<EffectInfo> effectInfoList) {
        // The effects are loaded through DataManager.loadEffects, so the kits and the multitrack
        // editor use one path.
        DataManager.loadEffects(editor, effectInfoList);
    }
}
